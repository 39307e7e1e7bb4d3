package app.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.service.secretary.MainActivity;
import com.service.secretary.R;

import java.util.ArrayList;

import app.report.AppDatabase;
import app.text.StringUtils;
import app.ui.DateValue;
import app.ui.DialogAction;
import app.util.AppUtils;

/**
 * The reminder of the newly baptized: while publishers were baptized in the last twelve months, a
 * notification (3728, channel ReminderBaptized) names them, until the user turns it off on the
 * main screen (AlarmNewlyBaptized, DialogAction 9).
 */
public final class BaptizedReminder {
	public static final int NOTIFICATION_ID = 3728;
	/**
	 * The main screen's extra that shows the reminder there.
	 */
	public static final String EXTRA_SHOW = "NewlyBaptized";

	/**
	 * The names of the publishers (not disabled) baptized in the last twelve months.
	 */
	public static ArrayList<String> getNewlyBaptized(Context context) {
		DateValue since = StringUtils.today();
		since.addMonths(-12);
		ArrayList<String> names = new ArrayList<>();
		AppDatabase db = new AppDatabase(context, true);
		try {
			db.open();
			try (Cursor cursor = db.database.rawQuery("SELECT FirstName, MiddleName, LastName FROM publishers"
					+ " WHERE YearBapt * 10000 + MonthBapt * 100 + DayBapt >= CAST(? AS INTEGER) AND IFNULL(Disabled, 0) = 0"
					+ " ORDER BY YearBapt, MonthBapt, DayBapt",
					new String[] {String.valueOf(since.year * 10000 + since.month * 100 + since.day)})) {
				while (cursor.moveToNext()) {
					names.add(AppUtils.formatName(context, cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			}
		} finally {
			db.close();
		}
		return names;
	}

	/**
	 * Posts the reminder, unless it was turned off or nobody is newly baptized. Its button opens
	 * the main screen, which shows it.
	 */
	public static boolean post(Activity activity) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("AlarmNewlyBaptized", false)) {
			return false;
		}
		ArrayList<String> names = getNewlyBaptized(activity);
		if (names.isEmpty()) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 33 && !AppUtils.hasPermission(activity, "android.permission.POST_NOTIFICATIONS")) {
			AppUtils.requestPermission(NOTIFICATION_ID, activity, "android.permission.POST_NOTIFICATIONS");
		}
		NotificationBuilder builder = new NotificationBuilder(activity, NotificationChannels.createReminderChannel(activity));
		builder.setSmallIcon(R.drawable.ic_notification_baptized);
		builder.setTitle(activity.getString(R.string.loc_newly_baptized) + ": " + TextUtils.join(", ", names));
		builder.setWhen(StringUtils.now());
		Intent show = new Intent(activity, MainActivity.class).putExtra(EXTRA_SHOW, true)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		builder.addAction(new NotificationAction(R.drawable.ic_notification_baptized, activity.getString(R.string.loc_turnOff_notification),
				PendingIntent.getActivity(activity, NOTIFICATION_ID, show, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
		builder.show(activity, NOTIFICATION_ID);
		return true;
	}

	/**
	 * The reminder on the main screen: the names, and the button that turns it off.
	 */
	public static void show(MainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		new AlertDialog.Builder(activity).setTitle(R.string.loc_newly_baptized)
				.setMessage(TextUtils.join("\n", getNewlyBaptized(activity)))
				.setPositiveButton(R.string.loc_turnOff_notification, new DialogAction(prefs, activity, 9))
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
