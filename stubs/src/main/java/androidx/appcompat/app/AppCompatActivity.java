// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose toolbar can be
// its action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
	private ActionBar supportActionBar;

	/**
	 * The theme must have no window action bar, as with the library.
	 */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
		supportActionBar = null;
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		if (bar == null) {
			return null;
		}
		if (supportActionBar == null || supportActionBar.bar != bar) {
			supportActionBar = new ActionBar(bar);
		}
		return supportActionBar;
	}
}
