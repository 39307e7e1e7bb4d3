package com.service.secretary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.text.StringUtils;

/**
 * The export settings: folders and the PDF forms of the S-1, S-21 and S-88.
 */
public class ExportPreference {

	/**
	 * Whether an S-1 form file is chosen, so that the S-1 is filled rather than sent as a sheet.
	 */
	public static boolean GetS1Enabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return !StringUtils.isEmpty(prefs.getString("prefExportS1Uri", ""))
				|| !StringUtils.isEmpty(prefs.getString("prefExportS1File", ""));
	}
}
