package app.db;

import app.ui.DateValue;

/**
 * Helpers for the database's where arguments. The adapter itself is app.report.AttendanceStatusUtils.
 */
public final class ClosableDb {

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
}
