package com.service.common.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings opened at one screen: the intent's action is the screen's key (PREFS_SECURITY,
 * PREFS_EXPORT_S1…), as {@link PreferenceBase#openPreference(String)} sends it. Any other action
 * shows the list of screens.
 */
public class MainPreferencesBase extends MainPreferencesBaseHeader {

	@Override
	public void onCreate(Bundle bundle) {
		String action = getIntent().getAction();
		if (action != null && !getIntent().hasExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT)) {
			String fragmentName = getPreferenceFragmentName(action, this);
			if (fragmentName != null) {
				getIntent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragmentName);
				getIntent().putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
			}
		}
		super.onCreate(bundle);
	}
}
