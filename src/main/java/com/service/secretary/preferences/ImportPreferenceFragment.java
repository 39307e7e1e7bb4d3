package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;

/**
 * This fragment shows the import settings. Their helper (ImportPreference) joins it with the
 * imports; until then the screen only lists them.
 */
public class ImportPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131951617);
	}
}
