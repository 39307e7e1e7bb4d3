/*
 * Adds the S-21 rows from pref_export_s21 first, since ExportS21Preference finds them by key and
 * sets their listeners while it is being constructed.
 */
package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;
import com.service.secretary.R;

/**
 * This fragment shows the S-21 settings.
 */
public class ExportS21PreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_export_s21);
		setPreferenceBase(new ExportS21Preference(this));
	}
}
