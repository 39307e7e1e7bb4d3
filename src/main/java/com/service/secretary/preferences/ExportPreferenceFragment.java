package com.service.secretary.preferences;

import android.os.Bundle;

import com.service.common.preferences.PreferenceFragmentBase;
import com.service.secretary.R;

/**
 * This fragment shows the export settings: the folder of the sheets and the S-1, S-21 and S-88 settings.
 */
public class ExportPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_export);
		setPreferenceBase(new ExportPreference(this));
	}
}
