package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;

/**
 * This fragment shows the general settings.
 */
public class GeneralPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131951628);
		setPreferenceBase(new GeneralPreference(this));
	}
}
