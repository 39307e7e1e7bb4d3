package app.ui2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import helpers.ViewBackgroundHelper;

public abstract class CheckableLayout extends RelativeLayout implements Checkable {

    public final Context context;

    public boolean checked;

    public CheckableLayout(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        this.context = context2;
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean z) {
        // The checked state lives only in this field. The background shows it: a fixed resource
        // when checked, none otherwise.
        this.checked = z;
        if (z) {
            setBackgroundResource(2131099763);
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
