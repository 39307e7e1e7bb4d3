/*
 * Shows the general settings; onCreate loads the XML items, then attaches a GeneralPreference
 * built on this fragment.
 */
package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;
import com.service.secretary.R;

/**
 * This fragment shows the general settings.
 */
public class GeneralPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed first: GeneralPreference's constructor calls findPreference on these keys and
		// uses the results.
		addPreferencesFromResource(R.xml.pref_general);
		setPreferenceBase(new GeneralPreference(this));
	}
}
