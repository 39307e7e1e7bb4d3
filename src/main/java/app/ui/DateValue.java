package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import app.text.StringUtils;

/**
 * A date, or the month it falls in, as year, 0-based month and day; it travels in bundles as
 * "Year", "Month", "Day" and "Period".
 */
public final class DateValue {
	public int year;
	public int month;
	public int day;
	/**
	 * What the value stands for: 0 its month, 7 the service year it falls in, up to it.
	 */
	public int period;

	/**
	 * No date: isEmpty() is true.
	 */
	public DateValue() {
	}

	public DateValue(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public DateValue(Bundle bundle) {
		this(bundle.getInt("Year"), bundle.getInt("Month"), bundle.getInt("Day"));
		period = bundle.getInt("Period");
	}

	public DateValue copy() {
		DateValue copy = new DateValue(year, month, day);
		copy.period = period;
		return copy;
	}

	public boolean isSame(DateValue other) {
		return other != null && other.year == year && other.month == month && other.day == day;
	}

	public void writeTo(Bundle bundle) {
		bundle.putInt("Year", year);
		bundle.putInt("Month", month);
		bundle.putInt("Day", day);
		bundle.putInt("Period", period);
	}

	/**
	 * Moves by whole months; the day is kept within the new month.
	 */
	public void addMonths(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		calendar.add(Calendar.MONTH, months);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The month and year, e.g. "September 2024"; a service year (period 7) as "Service year
	 * 2024-2025".
	 */
	public String getTitle(Context context) {
		return period == 7 ? context.getString(com.service.secretary.R.string.com_serviceYear, serviceYearText())
				: StringUtils.formatMonthYear(month, year, context);
	}

	/**
	 * Puts the value in the intent as a bundle of Year, Month, Day and Period under the key.
	 */
	public void writeTo(Intent intent, String key) {
		Bundle bundle = new Bundle();
		writeTo(bundle);
		intent.putExtra(key, bundle);
	}

	/**
	 * A short text without names: a service year (period 7) as "2024/2025", else the month as
	 * "9/2024" (the month counted from 1).
	 */
	public String format() {
		return period == 7 ? serviceYear() + "/" + (serviceYear() + 1) : (month + 1) + "/" + year;
	}

	/**
	 * The date of a row's prefixed columns, e.g. DayIni, MonthIni and YearIni for "Ini"; null
	 * columns give an empty value.
	 */
	public DateValue(android.database.Cursor cursor, String prefix) {
		this(cursor.getInt(cursor.getColumnIndexOrThrow("Year" + prefix)), cursor.getInt(cursor.getColumnIndexOrThrow("Month" + prefix)),
				cursor.getInt(cursor.getColumnIndexOrThrow("Day" + prefix)));
	}

	/**
	 * No year: a date that was never set.
	 */
	public boolean isEmpty() {
		return year <= 0;
	}

	/**
	 * Puts the date in the bundle under the keys its table columns have: DayBirth, MonthBirth and
	 * YearBirth for "Birth".
	 */
	public void saveToBundle(String prefix, Bundle bundle) {
		bundle.putInt("Day" + prefix, day);
		bundle.putInt("Month" + prefix, month);
		bundle.putInt("Year" + prefix, year);
	}

	/**
	 * Whether the date comes after the other one.
	 */
	public boolean isAfter(DateValue other) {
		return year != other.year ? year > other.year : month != other.month ? month > other.month : day > other.day;
	}

	/**
	 * The date in the device's short format.
	 */
	public String format(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, Math.max(day, 1));
		return android.text.format.DateFormat.getDateFormat(context).format(calendar.getTime());
	}

	/**
	 * The month as year and month (counted from 1) with the separator: "2024-09" for "-".
	 */
	public String format(String separator) {
		return year + separator + (month < 9 ? "0" : "") + (month + 1);
	}

	/**
	 * The month as the user reads it, e.g. "September 2024".
	 */
	public String toDisplayString(Context context) {
		return getTitle(context);
	}

	/** The year the service year of this month starts in, as the S-21 cards and their imports count it. */
	public int getYear() {
		return serviceYear();
	}

	/** The year the service year of this month starts in (it starts in September). */
	public int serviceYear() {
		return app.date.DateUtils.yearOf(year, month);
	}

	/** The service year of this month as text, e.g. "2023-2024". */
	public String serviceYearText() {
		return serviceYear() + "-" + (serviceYear() + 1);
	}

	public DateValue(java.util.Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The date a text gives, written in the device's short format (as format(Context) writes it)
	 * or as yyyy-MM-dd; an empty value when it gives none.
	 */
	public DateValue(Context context, String text) {
		if (text == null || text.trim().isEmpty()) {
			return;
		}
		java.text.DateFormat[] formats = {android.text.format.DateFormat.getDateFormat(context),
				new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT)};
		for (java.text.DateFormat format : formats) {
			format.setLenient(false);
			try {
				java.util.Date date = format.parse(text.trim());
				if (date != null) {
					DateValue value = new DateValue(date);
					year = value.year;
					month = value.month;
					day = value.day;
					return;
				}
			} catch (java.text.ParseException e) {
				// the next format
			}
		}
	}

	/**
	 * Moves by whole days.
	 */
	public void addDays(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Whether the other value is of the same month.
	 */
	public boolean matches(DateValue other) {
		return other != null && other.year == year && other.month == month;
	}
}
