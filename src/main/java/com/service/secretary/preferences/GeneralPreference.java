package com.service.secretary.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import com.service.secretary.R;

/**
 * The general settings: the title of the second Bible study column and the distance unit
 * (prefDistance: 0 none, 1 kilometres, 2 miles).
 */
public class GeneralPreference {

	public static String getBibleStudy2Title(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefBibleStudy2Title",
				context.getString(R.string.loc_BibleStudy2_plural));
	}

	public static int getPrefDistance(Context context) {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("prefDistance", "0"));
	}

	public static int getPrefDistanceTitle(Context context) {
		return getPrefDistance(context) == 2 ? R.string.Miles_list : R.string.Km_list;
	}

	/**
	 * The text of the report reminders sent from the publisher list (prefMessageRemind).
	 */
	public static String GetMessageRemind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefMessageRemind",
				context.getString(R.string.loc_reminder_message));
	}
}
