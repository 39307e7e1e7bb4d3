/*
 * RelativeLayout that implements Checkable with its own checked flag and shows the checked-row
 * background color while checked.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.service.secretary.R;

import helpers.ViewBackgroundHelper;

public abstract class CheckableLayout extends RelativeLayout implements Checkable {

    public final Context context;

    public boolean checked;

    public CheckableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Unchecking removes the background entirely instead of restoring an earlier one; API 16
        // and up go through the helper, while older versions clear it with the deprecated setter.
        if (checked) {
            setBackgroundResource(R.color.checked_row_background);
        } else if (Build.VERSION.SDK_INT >= 16) {
            ViewBackgroundHelper.clearBackground(this);
        } else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    public final void toggle() {
        setChecked(!this.checked);
    }
}
