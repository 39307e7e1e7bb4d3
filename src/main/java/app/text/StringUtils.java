package app.text;

import android.content.Context;

import com.service.secretary.R;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.ui.DateValue;
import com.google.android.gms.tasks.Task;

/**
 * Text helpers: emptiness checks, formatting and month names.
 */
public final class StringUtils {
	public static final int[] MONTH_NAMES = {R.string.com_MonthsJanuary_2, R.string.com_MonthsFebruary_2,
			R.string.com_MonthsMarch_2, R.string.com_MonthsApril_2, R.string.com_MonthsMay_2, R.string.com_MonthsJune_2,
			R.string.com_MonthsJuly_2, R.string.com_MonthsAugust_2, R.string.com_MonthsSeptember_2,
			R.string.com_MonthsOctober_2, R.string.com_MonthsNovember_2, R.string.com_MonthsDecember_2};

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Whether the text is null, empty or spaces only.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * The format (a string with %1$s, %2$s…) filled with the values.
	 */
	public static String joinFormat(String format, Object... values) {
		return String.format(format, values);
	}

	public static String format(Context context, String format, Object... args) {
		return String.format(Locale.getDefault(), format, args);
	}

	/**
	 * The name of a 0-based month.
	 */
	public static String getMonthName(Context context, int month) {
		return context.getString(MONTH_NAMES[month]);
	}

	/**
	 * The parts joined in order; a null part adds "null".
	 */
	public static String concat(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			text.append(part);
		}
		return text.toString();
	}

	/**
	 * A labelled value: "label: value".
	 */
	public static String formatField(Context context, String label, String value) {
		return app.report.SummaryItemView.formatLabel(context, label, value != null ? value : "");
	}

	/**
	 * The value under its label (formatField); without a label, or without a value, the value alone.
	 */
	public static String formatLabel(Context context, String label, String value) {
		return isEmpty(label) || isEmpty(value) ? value : formatField(context, label, value);
	}

	public static boolean areEqual(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * A 0-based month and its year, e.g. "September 2024".
	 */
	public static String formatMonthYear(int month, int year, Context context) {
		return getMonthName(context, month) + " " + year;
	}

	/**
	 * The string resource with the value in its placeholder.
	 */
	public static String formatString(int resId, String value, Context context) {
		return context.getString(resId, value);
	}

	/**
	 * Runs the callable on the executor; the task returned tells its listeners, on the main
	 * thread, the callable's result or the exception it threw.
	 */
	public static Task callAsync(Executor executor, final Callable callable) {
		final Task task = new Task();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.setResult(callable.call());
				} catch (Exception e) {
					task.setException(e);
				}
			}
		});
		return task;
	}

	public static DateValue today() {
		return new DateValue(new java.util.Date());
	}

	/**
	 * The parts in order, with nothing between them; null parts are left out.
	 */
	public static String join(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				text.append(part);
			}
		}
		return text.toString();
	}

	/**
	 * The two texts with the separator between them; an empty one is left out with the separator.
	 */
	public static String joinWithSeparator(String first, String separator, String second) {
		if (isEmpty(first)) {
			return second == null ? "" : second;
		}
		return isEmpty(second) ? first : first + separator + second;
	}

	/**
	 * The two string resources, one after the other, separated by a space.
	 */
	public static String getStringPair(Context context, int firstId, int secondId) {
		return context.getString(firstId) + " " + context.getString(secondId);
	}

	/**
	 * The time now, in milliseconds since 1970.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * The date's place among the same weekdays of its month: 1 for days 1 to 7, up to 5 (a
	 * weekly meeting's number in the month).
	 */
	public static int weekOfMonth(int year, int month, int day) {
		return (day - 1) / 7 + 1;
	}

	/**
	 * The device's short date format.
	 */
	public static java.text.SimpleDateFormat getDateFormat(Context context) {
		return (java.text.SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
	}

	public static String monthName(android.app.Activity activity, int month) {
		return getMonthName(activity, month);
	}

	/**
	 * The name of a row of a report sheet: the month's name, or for a row of a whole period (no
	 * year: the heading of a service year) the words "Service year".
	 */
	public static String periodName(int month, int year, android.app.Activity activity) {
		return year > 0 ? getMonthName(activity, month) : activity.getString(com.service.secretary.R.string.com_serviceYear, "").trim();
	}

	/**
	 * Whether the two texts are the same, letter case and spaces around them not counted; null
	 * equals only null.
	 */
	public static boolean isSame(String first, String second) {
		return first == null ? second == null : second != null && first.trim().equalsIgnoreCase(second.trim());
	}

	/**
	 * Whether the text is digits only (not empty).
	 */
	public static boolean isDigits(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNumeric(String text) {
		return isDigits(text);
	}

	public static String joinWith(String first, String separator, String second) {
		return joinWithSeparator(first, separator, second);
	}

	/**
	 * A title and its detail after it (e.g. a file name on a line of its own).
	 */
	public static String buildTitle(Context context, String title, String detail) {
		return detail == null ? title : title + detail;
	}

	public static String formatTitle(int titleId, String detail, Context context) {
		return buildTitle(context, context.getString(titleId), detail);
	}

	/**
	 * The first string resource with the second one in its placeholder, e.g. "Error: Canceled".
	 */
	public static String formatResource(Context context, int formatId, int valueId) {
		return context.getString(formatId, context.getString(valueId));
	}
}
