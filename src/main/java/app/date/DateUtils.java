package app.date;

/**
 * Date helpers shared by the reports, the exports and the imports.
 */
public final class DateUtils {

	/**
	 * The service year that a 0-based month belongs to: a service year starts with month 8
	 * (September), so year 2023 month 9 and year 2024 month 3 both give 2023.
	 */
	public static int yearOf(int year, int month) {
		return month >= 8 ? year : year - 1;
	}

	/**
	 * The hash of the values together, as Objects.hash gives it.
	 */
	public static int hash(Object... values) {
		return java.util.Objects.hash(values);
	}

	public static boolean isEmpty(java.util.List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Whether a status code marks an active state (above 0).
	 */
	public static boolean isActive(int status) {
		return status > 0;
	}

	/**
	 * The kind of a report (its PioneerReport) as the reports list shows it beside the time:
	 * -1 not shared in the ministry, 0 shared (a publisher), 1 to 4 auxiliary, regular and
	 * special pioneers and missionaries; other kinds are shown as the time (minutes) alone.
	 */
	public static String formatHours(int type, int minutes, android.content.Context context) {
		int[] kinds = {com.service.secretary.R.string.rpt_no_ministry, com.service.secretary.R.string.rpt_ministry,
				com.service.secretary.R.string.rpt_PioneerAux, com.service.secretary.R.string.rpt_PioneerReg,
				com.service.secretary.R.string.rpt_PioneerSpe, com.service.secretary.R.string.loc_missionary_short};
		if (type >= -1 && type <= 4) {
			return context.getString(kinds[type + 1]);
		}
		return minutes > 0 ? new app.ui.TimeSpan(0, minutes, 0, 0).formatWithUnits(context) : "";
	}

	/**
	 * A date as text: style -1 the device's short date format, the only style asked for.
	 */
	public static String formatDate(app.ui.DateValue date, int style, android.content.Context context) {
		return date.format(context);
	}

	/**
	 * The S-21 cards of the cursor's publishers filled in the form file (FormFiller.createS21).
	 */
	public static android.net.Uri createS21(android.app.Activity activity, long groupId, String title, app.ui.DateValue month,
			int option, android.database.Cursor cursor, files.ExportFolder file, files.ExportFolder folder, boolean forceFileName)
			throws Exception {
		return app.report.FormFiller.createS21(activity, groupId, title, month, option, cursor, file, folder, forceFileName);
	}

	/**
	 * Whether the month's reports are of the short kind, from September 2023 on: no placements,
	 * videos and return visits, and hours for pioneers only.
	 */
	public static boolean isShortFormat(app.ui.DateValue month) {
		return month.year * 12 + month.month >= 2023 * 12 + 8;
	}

	/**
	 * Makes the notification channel of the app's exports ("secretary").
	 */
	public static void init(android.content.Context context) {
		app.util.AppUtils.createNotificationChannel(context, "secretary", com.service.secretary.R.string.app_name, 0, 0);
	}

	/**
	 * The period of a report option as text: 1 the month ("September 2024"), -N the N months up to
	 * it ("4/2024 - 9/2024"), any other the service year the month falls in ("2024/2025").
	 */
	public static String formatPeriod(android.content.Context context, app.ui.DateValue month, int option) {
		if (option == 1) {
			return month.toDisplayString(context);
		}
		app.ui.DateValue first = month.copy();
		if (option < 0) {
			first.addMonths(option + 1);
			return first.format() + " - " + month.format();
		}
		first = new app.ui.DateValue(yearOf(month.year, month.month), 8, 1);
		first.period = 7;
		return first.format();
	}

	/**
	 * Today's date.
	 */
	public static app.ui.DateValue current() {
		return app.text.StringUtils.today();
	}

	/**
	 * The first day of the month that lies the months before the date's month.
	 */
	public static app.ui.DateValue offset(int months, app.ui.DateValue date) {
		app.ui.DateValue first = new app.ui.DateValue(date.year, date.month, 1);
		first.addMonths(-months);
		return first;
	}

	/**
	 * The kind of a report (its PioneerReport, see formatHours) as a report sheet shows it.
	 */
	public static String pioneerName(android.app.Activity activity, int kind) {
		return formatHours(kind, 0, activity);
	}

	/**
	 * The number of days of the date's month.
	 */
	public static int daysInMonth(app.ui.DateValue date) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.clear();
		calendar.set(date.year, date.month, 1);
		return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
	}
}
