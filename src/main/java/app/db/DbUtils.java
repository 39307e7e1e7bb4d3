package app.db;

import app.ui.DateValue;

/**
 * Helpers for the database's where arguments. The adapter itself is app.report.AppDatabase.
 */
public final class DbUtils {

	/**
	 * The arguments of a date's where clause: mode 0 the year, 1 the year and month (0-based, as
	 * the tables keep it), 2 the year, month and day.
	 */
	public static String[] dateArgs(int mode, DateValue date) {
		String[] args = {String.valueOf(date.year), String.valueOf(date.month), String.valueOf(date.day)};
		return java.util.Arrays.copyOf(args, Math.min(mode, 2) + 1);
	}

	/**
	 * The values as SQL arguments; a null stays null.
	 */
	public static String[] toArgs(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = values[i] == null ? null : String.valueOf(values[i]);
		}
		return args;
	}

	/**
	 * Set while a backup is written or a restore replaces the database.
	 */
	public static volatile boolean busy;

	/**
	 * The contacts permission that the start asks for (request 24219, SyncTask) was granted: the
	 * publishers' contact photos are read now.
	 */
	public static void onContactsPermissionGranted(android.content.Context context) {
		app.report.AppDatabase db = new app.report.AppDatabase(context, true);
		db.open();
		try {
			db.importContacts();
		} finally {
			db.close();
		}
	}

	/**
	 * Whether a backup or a restore is running; then no other may start.
	 */
	public static boolean isBusy(android.app.Activity activity) {
		return busy;
	}

	/**
	 * The restore: the bytes of a backup (an SQLite file) replace the database databaseName, which
	 * is then opened once so that an older file is brought up to this version.
	 */
	public static void restore(android.app.Activity activity, String databaseName, java.io.ByteArrayOutputStream bytes) throws java.io.IOException {
		byte[] data = bytes.toByteArray();
		if (data.length < 16 || !new String(data, 0, 15, "US-ASCII").equals("SQLite format 3")) {
			throw new java.io.IOException(activity.getString(com.service.secretary.R.string.local_backup_invalid));
		}
		busy = true;
		try {
			java.io.File file = activity.getDatabasePath(databaseName);
			activity.deleteDatabase(databaseName);
			file.getParentFile().mkdirs();
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				out.write(data);
			}
			app.report.AppDatabase db = new app.report.AppDatabase(activity, true);
			db.open();
			db.close();
		} finally {
			busy = false;
		}
		app.util.ErrorLogger.showMessage(activity, com.service.secretary.R.string.local_restore_done);
		// restored from the main screen's drawer: it shows the restored data
		if (activity instanceof com.service.secretary.MainActivity) {
			((com.service.secretary.MainActivity) activity).reloadData(false, true);
		}
	}

	/**
	 * Whether a name is written last name first. The app writes names first name first (FirstName
	 * LastName; AppDatabase.FULL_NAME).
	 */
	public static boolean isLastNameFirst(android.app.Activity activity) {
		return false;
	}
}
