package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;
import com.service.secretary.R;

/**
 * This fragment shows the import settings: choosing a file to import and the how-to dialogs.
 */
public class ImportPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_import);
		setPreferenceBase(new ImportPreference(this));
	}
}
