package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;

/**
 * This fragment shows the S-1 settings.
 */
public class ExportS1PreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131951625);
		setPreferenceBase(new ExportS1Preference(this));
	}
}
