package app.drive;

import android.app.Activity;
import android.text.format.DateFormat;

import com.google.api.client.util.DateTime;

import java.util.Date;

/**
 * Backs the database up to the app's folder on Google Drive and restores it.
 */
public final class DriveBackupHelper {
	public final Activity activity;

	public DriveBackupHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A backup's time in the device's date format, with the time of day when withTime.
	 */
	public static String format(DriveBackupHelper helper, DateTime time, boolean withTime) {
		Date date = new Date(time.getValue());
		String text = DateFormat.getDateFormat(helper.activity).format(date);
		return withTime ? text + " " + DateFormat.getTimeFormat(helper.activity).format(date) : text;
	}
}
