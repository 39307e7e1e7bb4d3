package com.service.secretary.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The S-1 settings: the congregation's name, number, city and province and the form sizes.
 */
public class ExportS1Preference {

	public static String getCongregationName(Context context, String defaultName) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefExportS1ConfCongregationName", defaultName);
	}
}
