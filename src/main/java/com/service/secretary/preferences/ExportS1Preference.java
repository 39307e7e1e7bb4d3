/*
 * Builds the S-1 settings screen. The constructor wires the PDF and reset rows through
 * ExportPreference.loadFormPreferences, then gives each text and size row its click listener and
 * shows its stored value as the summary. A picked PDF comes back to onActivityResult under
 * GET_FORM and is stored by ExportPreference.saveForm.
 */
package com.service.secretary.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.secretary.R;

import app.preferences.SettingsPreferenceBase;

/**
 * The S-1 settings: the PDF form (prefExportS1Uri, or prefExportS1File as a path), the
 * congregation's name, number, city and province, the secretary, and the text sizes of the form.
 */
public class ExportS1Preference extends SettingsPreferenceBase {

	/**
	 * Returns the stored congregation name, or defaultName when the key has never been set.
	 */
	public static String getCongregationName(Context context, String defaultName) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefExportS1ConfCongregationName", defaultName);
	}

	/**
	 * Request code of the PDF picker that loadFormPreferences launches; onActivityResult only
	 * accepts results that carry it.
	 */
	private static final int GET_FORM = 11;

	public ExportS1Preference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public ExportS1Preference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		ExportPreference.loadFormPreferences(this, "prefExportS1PDF", "prefExportS1Reset", "prefExportS1Uri", "prefExportS1File",
				GET_FORM, R.string.loc_S1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String[] keys = {"prefExportS1ConfCongregationName", "prefExportS1ConfCongregationNumber", "prefExportS1ConfCongregationCity",
				"prefExportS1ConfCongregationProvince", "prefCongregationSecretary"};
		int[] hints = {R.string.prefs_congregation_name, R.string.prefs_congregation_number, R.string.com_city, R.string.loc_province_state,
				R.string.loc_secretary};
		// keys[i] pairs with hints[i], the hint for its text entry, so both arrays must keep the
		// same length and order; the summary is the stored text, empty when unset.
		for (int i = 0; i < keys.length; i++) {
			findPreference(keys[i]).setOnPreferenceClickListener(getStringClickListener(hints[i]));
			findPreference(keys[i]).setSummary(prefs.getString(keys[i], ""));
		}
		// The same arrays are reused for the size rows, where each hint is the default size passed
		// to setSummarySize.
		keys = new String[] {"prefExportS1ConfSizeHeader", "prefExportS1ConfSizeReports", "prefExportS1ConfSizeSignature"};
		hints = new int[] {R.string.DefaultS1SizeHeader, R.string.DefaultS1SizeReports, R.string.DefaultS1SizeSignature};
		for (int i = 0; i < keys.length; i++) {
			findPreference(keys[i]).setOnPreferenceClickListener(getSizeClickListener());
			setSummarySize(prefs, keys[i], hints[i]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Cancelled picks and other request codes leave the stored form unchanged.
		if (requestCode == GET_FORM && resultCode == android.app.Activity.RESULT_OK) {
			ExportPreference.saveForm(this, resultData, "prefExportS1PDF", "prefExportS1Uri", "prefExportS1File", R.string.loc_S1);
		}
	}
}
