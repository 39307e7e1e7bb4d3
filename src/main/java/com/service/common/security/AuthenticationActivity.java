package com.service.common.security;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import app.report.AttendanceStatusUtils;

/**
 * Asks for the PIN before the app's screens show their data.
 */
public class AuthenticationActivity extends Activity {

	/**
	 * Starts this screen (request 7667) when a PIN is set and the last validation is older than
	 * the time limit; returns whether access is granted now.
	 */
	public static boolean checkAuthentication(Activity activity) {
		if (!hasPassword(activity)) {
			return true;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		long limit = Long.parseLong(prefs.getString("prefSecurityTimeLimit", "0")) * 1000L;
		if (System.currentTimeMillis() - prefs.getLong("validateLastTime", 0L) < limit) {
			return true;
		}
		activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), 7667);
		return false;
	}

	public static boolean validateAccess(Activity activity) {
		return checkAuthentication(activity);
	}

	public static boolean hasPassword(Activity activity) {
		AttendanceStatusUtils db = new AttendanceStatusUtils(activity, true);
		Cursor cursor = null;
		try {
			db.open();
			cursor = db.database.rawQuery("select Password from security", null);
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
}
