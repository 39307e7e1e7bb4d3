package com.service.common.preferences;

import android.preference.PreferenceActivity;

import androidx.appcompat.app.ActionBar;

/**
 * A {@link PreferenceActivity} that offers the action bar the way the app's other screens reach
 * it, through {@link #getSupportActionBar()}.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
	private ActionBar supportActionBar;

	/**
	 * The window's action bar; null when the theme has none.
	 */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		if (bar == null) {
			return null;
		}
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(bar);
		}
		return supportActionBar;
	}
}
