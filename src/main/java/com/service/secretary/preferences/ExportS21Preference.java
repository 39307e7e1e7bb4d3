/*
 * Builds the S-21 settings screen. ExportPreference.loadFormPreferences wires the form-picking and
 * reset rows, and each size row gets a size click listener and a summary from its stored value or
 * default. A picked PDF returns to onActivityResult under request code 12 and goes to
 * ExportPreference.saveForm, which stores it and refreshes the form row's summary.
 */
package com.service.secretary.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.secretary.R;

import app.preferences.SettingsPreferenceBase;

/**
 * The S-21 settings: the PDF form of the publisher cards (prefExportS21Uri, or prefExportS21File
 * as a path) and its text sizes.
 */
public class ExportS21Preference extends SettingsPreferenceBase {
	private static final int GET_FORM = 12;

	public ExportS21Preference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public ExportS21Preference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		ExportPreference.loadFormPreferences(this, "prefExportS21PDF", "prefExportS21Reset", "prefExportS21Uri", "prefExportS21File",
				GET_FORM, R.string.loc_S21);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// keys[i] pairs with defaults[i], so the two arrays must stay the same length; otherwise
		// the loop reads past defaults.
		String[] keys = {"prefExportS21ConfSizeHeader", "prefExportS21ConfSizeReports", "prefExportS21ConfSizeRemarks"};
		int[] defaults = {R.string.DefaultS21SizeHeader, R.string.DefaultS21SizeReports, R.string.DefaultS21SizeRemarks};
		for (int i = 0; i < keys.length; i++) {
			findPreference(keys[i]).setOnPreferenceClickListener(getSizeClickListener());
			setSummarySize(prefs, keys[i], defaults[i]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Cancelled picks leave the stored form as it was.
		if (requestCode == GET_FORM && resultCode == android.app.Activity.RESULT_OK) {
			ExportPreference.saveForm(this, resultData, "prefExportS21PDF", "prefExportS21Uri", "prefExportS21File", R.string.loc_S21);
		}
	}
}
