// Stand-in for the pager's overlay view, under the name the code gives it (the code only shows
// and hides it).
package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OverlayView extends FrameLayout {
	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
