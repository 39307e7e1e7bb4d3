// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose children with a
// horizontal layout_gravity (start, left, end, right) are drawers, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows and hides drawers at once through their visibility, with no slide animation and no
 * listener calls, whereas the library's DrawerLayout by default animates drawers opening and
 * closing and reports this to its DrawerListeners.
 */
public class DrawerLayout extends FrameLayout {
	/**
	 * Told of a drawer's moves; the code only implements it.
	 */
	public interface DrawerListener {
	}

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// A drawer starts closed.
		if (isDrawerView(child)) {
			child.setVisibility(View.GONE);
		}
	}

	private int absoluteGravity(View child) {
		int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
			return 0;
		}
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	private boolean isDrawerView(View child) {
		int gravity = absoluteGravity(child);
		return (gravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
	}

	/**
	 * The drawer on this side (Gravity.START, LEFT, END or RIGHT), or null.
	 */
	public View findDrawerWithGravity(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawerView(child) && absoluteGravity(child) == side) {
				return child;
			}
		}
		return null;
	}

	private View requireDrawer(int gravity) {
		View drawer = findDrawerWithGravity(gravity);
		if (drawer == null) {
			throw new IllegalArgumentException("No drawer view found with gravity " + Integer.toHexString(gravity));
		}
		return drawer;
	}

	private void checkDrawer(View drawer) {
		if (!isDrawerView(drawer)) {
			throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
		}
	}

	public boolean isDrawerOpen(View drawer) {
		checkDrawer(drawer);
		return drawer.getVisibility() == View.VISIBLE;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawerWithGravity(gravity);
		return drawer != null && isDrawerOpen(drawer);
	}

	public void openDrawer(View drawer) {
		checkDrawer(drawer);
		drawer.setVisibility(View.VISIBLE);
		drawer.bringToFront();
	}

	public void openDrawer(int gravity) {
		openDrawer(requireDrawer(gravity));
	}

	public void closeDrawer(View drawer) {
		checkDrawer(drawer);
		drawer.setVisibility(View.GONE);
	}

	public void closeDrawer(int gravity) {
		closeDrawer(requireDrawer(gravity));
	}
}
