package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;

/**
 * This fragment shows the import settings: choosing a file to import and the how-to dialogs.
 */
public class ImportPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131951617);
		setPreferenceBase(new ImportPreference(this));
	}
}
