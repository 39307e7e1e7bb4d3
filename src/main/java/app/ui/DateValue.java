package app.ui;

import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;

import app.text.StringUtils;

/**
 * A date, or the month it falls in, as year, 0-based month and day; it travels in bundles as
 * "Year", "Month" and "Day".
 */
public final class DateValue {
	public int year;
	public int month;
	public int day;

	/**
	 * Today.
	 */
	public DateValue() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public DateValue(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public DateValue(Bundle bundle) {
		this(bundle.getInt("Year"), bundle.getInt("Month"), bundle.getInt("Day"));
	}

	public DateValue copy() {
		return new DateValue(year, month, day);
	}

	public boolean isSame(DateValue other) {
		return other != null && other.year == year && other.month == month && other.day == day;
	}

	public void writeTo(Bundle bundle) {
		bundle.putInt("Year", year);
		bundle.putInt("Month", month);
		bundle.putInt("Day", day);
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
	 * The month and year, e.g. "September 2024".
	 */
	public String getTitle(Context context) {
		return StringUtils.getMonthName(context, month) + " " + year;
	}
}
