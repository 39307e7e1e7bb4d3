// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle.Delegate, under the name the code gives it.
package toggle;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ToggleDelegate {
	Context getThemedContext();

	Drawable getUpIndicator();

	boolean isNavigationVisible();

	void setUpIndicator(Drawable drawable, int contentDescRes);
}
