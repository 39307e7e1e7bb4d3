package app.format;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;

import app.report.AttendanceSummaryFragment;
import app.report.SummaryItemView;
import app.text.StringUtils;
import callback.CellBinder;

/**
 * Binds the monthly summary of the attendance: the month, then for the midweek and the weekend
 * meetings how many were held, the attendance added up and its average, and the second count
 * (titled secondTitle) when it is enabled. Every second month is shaded (alpha shade of black);
 * counts of 0 show only with showZeros.
 */
public final class AttendanceMonthBinder implements CellBinder {
	public final Context context;
	public final String secondTitle;
	public final int shade;
	public final boolean showZeros;
	public final boolean secondShown;

	public AttendanceMonthBinder(AttendanceSummaryFragment fragment, String secondTitle, int shade, boolean showZeros) {
		this.context = fragment.context;
		this.secondTitle = secondTitle;
		this.shade = shade;
		this.showZeros = showZeros;
		this.secondShown = GeneralPreference.getAttendance2Enabled(PreferenceManager.getDefaultSharedPreferences(context));
	}

	@Override
	public boolean bindView(View view, Cursor cursor, int columnIndex) {
		TextView text = (TextView) view;
		String column = cursor.getColumnName(columnIndex);
		if (column.equals("Month")) {
			int year = cursor.getInt(cursor.getColumnIndexOrThrow("Year"));
			text.setText(StringUtils.getMonthName(context, cursor.getInt(columnIndex)) + " " + year);
			((View) view.getParent()).setBackgroundColor(Color.argb((year * 12 + cursor.getInt(columnIndex)) % 2 == 0 ? shade : 0, 0, 0, 0));
			return true;
		}
		boolean second = column.startsWith("Attendance2") || column.startsWith("Average2");
		text.setVisibility(second && !secondShown ? View.GONE : View.VISIBLE);
		String value = cursor.isNull(columnIndex) ? "" : cursor.getString(columnIndex);
		if (!showZeros && "0".equals(value)) {
			value = "";
		}
		int label = column.startsWith("Meetings") ? R.string.header_meetings : column.startsWith("Average")
				? R.string.header_average : R.string.header_attendance;
		text.setText(value.isEmpty() ? "" : SummaryItemView.formatLabel(context,
				column.startsWith("Attendance2") ? secondTitle : context.getString(label), value));
		return true;
	}
}
