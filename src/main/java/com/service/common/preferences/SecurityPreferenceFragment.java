/*
 * Builds the PIN lock settings screen from the pref_security XML and hands it to a
 * SecurityPreference made with this fragment.
 */
package com.service.common.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import com.service.secretary.R;

/**
 * This fragment shows the settings of the PIN lock.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SecurityPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The XML's preferences are added first, so they already exist when SecurityPreference
		// receives this fragment.
		addPreferencesFromResource(R.xml.pref_security);
		setPreferenceBase(new SecurityPreference(this));
	}
}
