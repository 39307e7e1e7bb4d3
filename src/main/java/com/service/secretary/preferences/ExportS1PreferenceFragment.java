/*
 * Adds the S-1 rows from pref_export_s1 first, because ExportS1Preference looks those rows up by
 * key while it is being constructed.
 */
package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;
import com.service.secretary.R;

/**
 * This fragment shows the S-1 settings.
 */
public class ExportS1PreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_export_s1);
		setPreferenceBase(new ExportS1Preference(this));
	}
}
