package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;

/**
 * This fragment shows the S-88 settings.
 */
public class ExportS88PreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131951627);
		setPreferenceBase(new ExportS88Preference(this));
	}
}
