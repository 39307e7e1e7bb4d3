/*
 * Extends the checked-row layout so that a child with id icon is visible only while the row is
 * checked and gone otherwise.
 */
package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.service.secretary.R;

public abstract class CheckableIconLayout extends CheckableLayout {

    public ImageView iconView = null;

    public CheckableIconLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The icon view is looked up on the first setChecked and cached; if the layout has no such
        // child, each later call searches again.
        if (this.iconView == null) {
            this.iconView = (ImageView) findViewById(R.id.icon);
            if (this.iconView != null) {
                this.iconView.setVisibility(checked ? View.VISIBLE : View.GONE);
                return;
            }
            return;
        }
        this.iconView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
