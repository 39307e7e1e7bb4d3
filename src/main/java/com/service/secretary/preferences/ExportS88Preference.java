/*
 * Builds the S-88 settings screen. It has one pair of form rows and a single size row, so no key
 * arrays are needed. The constructor wires the PDF picker and reset row through
 * ExportPreference.loadFormPreferences. A result that comes back under request code 13 with
 * RESULT_OK is stored by ExportPreference.saveForm, which also updates the form row's summary.
 */
package com.service.secretary.preferences;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.secretary.R;

import app.preferences.SettingsPreferenceBase;

/**
 * The S-88 settings: the PDF form of the attendance record (prefExportS88Uri, or
 * prefExportS88File as a path) and the text size of its figures (prefExportS88ConfSizeReports).
 */
public class ExportS88Preference extends SettingsPreferenceBase {
	private static final int GET_FORM = 13;

	public ExportS88Preference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public ExportS88Preference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		ExportPreference.loadFormPreferences(this, "prefExportS88PDF", "prefExportS88Reset", "prefExportS88Uri", "prefExportS88File",
				GET_FORM, R.string.loc_S88);
		findPreference("prefExportS88ConfSizeReports").setOnPreferenceClickListener(getSizeClickListener());
		// setSummarySize gets the stored size, with DefaultS88SizeReports passed as its default.
		setSummarySize(PreferenceManager.getDefaultSharedPreferences(mContext), "prefExportS88ConfSizeReports",
				R.string.DefaultS88SizeReports);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		if (requestCode == GET_FORM && resultCode == android.app.Activity.RESULT_OK) {
			ExportPreference.saveForm(this, resultData, "prefExportS88PDF", "prefExportS88Uri", "prefExportS88File", R.string.loc_S88);
		}
	}
}
