// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle's FrameworkActionBarDelegate (a nested class
// there; the toggle here is the app's own): it shows the toggle through the activity's action bar.
package helper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import toggle.ToggleDelegate;

public final class FrameworkActionBarDelegate implements ToggleDelegate {
	public final Activity activity;

	public FrameworkActionBarDelegate(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Context getThemedContext() {
		ActionBar bar = activity.getActionBar();
		return bar != null ? bar.getThemedContext() : activity;
	}

	@Override
	public Drawable getUpIndicator() {
		return null;
	}

	@Override
	public boolean isNavigationVisible() {
		ActionBar bar = activity.getActionBar();
		return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Override
	public void setUpIndicator(Drawable drawable, int contentDescRes) {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeAsUpIndicator(drawable);
			bar.setHomeActionContentDescription(contentDescRes);
		}
	}
}
