/*
 * Builds the about screen from the pref_about XML and hands it to an AboutPreference made with
 * this fragment.
 */
package com.service.common.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import com.service.secretary.R;

/**
 * This fragment shows the app's version and links.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AboutPreferenceFragment extends PreferenceFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The XML's preferences are added first, so they already exist when AboutPreference
		// receives this fragment.
		addPreferencesFromResource(R.xml.pref_about);
		setPreferenceBase(new AboutPreference(this));
	}
}
