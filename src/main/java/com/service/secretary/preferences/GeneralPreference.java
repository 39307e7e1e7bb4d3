package com.service.secretary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.secretary.R;

import app.preferences.SettingsPreferenceBase;

/**
 * The general settings: the meetings' second count and the reports' second Bible study count
 * with their titles, the distance unit (prefDistance: 0 none, 1 kilometres, 2 miles) and the text
 * of the report reminders.
 */
public class GeneralPreference extends SettingsPreferenceBase {

	public static String getBibleStudy2Title(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefBibleStudy2Title",
				context.getString(R.string.loc_BibleStudy2_plural));
	}

	/**
	 * The title of the meetings' second count (prefAttendance2Title), e.g. those who followed by
	 * video.
	 */
	public static String getAttendance2Title(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefAttendance2Title",
				context.getString(R.string.loc_meeting_attendance2));
	}

	/**
	 * Whether the meetings have a second count (prefAttendance2Enabled, off by default).
	 */
	public static boolean getAttendance2Enabled(SharedPreferences preferences) {
		return preferences.getBoolean("prefAttendance2Enabled", false);
	}

	public static int getPrefDistance(Context context) {
		return getPrefDistance(PreferenceManager.getDefaultSharedPreferences(context));
	}

	public static int getPrefDistanceTitle(Context context) {
		return getPrefDistanceTitle(getPrefDistance(context));
	}

	/**
	 * The text of the report reminders sent from the publisher list (prefMessageRemind).
	 */
	public static String GetMessageRemind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("prefMessageRemind",
				context.getString(R.string.loc_reminder_message));
	}

	/**
	 * Whether the reports have a second Bible study count (prefBibleStudy2Enabled, off by
	 * default).
	 */
	public static boolean getBibleStudy2Enabled(SharedPreferences preferences) {
		return preferences.getBoolean("prefBibleStudy2Enabled", false);
	}

	public static int getPrefDistance(SharedPreferences preferences) {
		return Integer.parseInt(preferences.getString("prefDistance", "0"));
	}

	public static int getPrefDistanceTitle(int prefDistance) {
		return prefDistance == 2 ? R.string.Miles_list : R.string.Km_list;
	}

	public GeneralPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public GeneralPreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	/**
	 * The titles and the reminder text are edited in a text dialog, whose hint is the default; an
	 * empty text brings the default back.
	 */
	private void LoadPreferences() {
		findPreference("prefAttendance2Title").setOnPreferenceClickListener(getStringClickListener(R.string.loc_meeting_attendance2));
		findPreference("prefBibleStudy2Title").setOnPreferenceClickListener(getStringClickListener(R.string.loc_BibleStudy2_plural));
		findPreference("prefMessageRemind").setOnPreferenceClickListener(getStringClickListener(R.string.loc_reminder_message));
		findPreference("prefAttendance2Title").setSummary(getAttendance2Title(mContext));
		findPreference("prefBibleStudy2Title").setSummary(getBibleStudy2Title(mContext));
		findPreference("prefMessageRemind").setSummary(GetMessageRemind(mContext));
		setListSummaryListener("prefDistance");
		addBackupChangeListener("prefAttendance2Enabled", "prefBibleStudy2Enabled");
	}
}
