package app.format;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;

import java.text.DateFormatSymbols;

import app.report.AttendanceSummaryFragment;
import app.report.SummaryItemView;
import app.ui.DateValue;
import app.util.AppUtils;
import callback.CellBinder;

/**
 * Binds the attendance list's rows, a row per meeting: the meeting in its colour, the day and its
 * weekday, the counts (0 reads as a meeting not held) and the notes. A header row (_id 0) names
 * its block, the meeting and the month, and shows the block's averages. The second count shows
 * only when it is enabled.
 */
public final class AttendanceRowBinder implements CellBinder {
	public final Context context;
	public final boolean secondShown;
	public final String secondTitle;

	public AttendanceRowBinder(AttendanceSummaryFragment fragment) {
		context = fragment.context;
		secondShown = GeneralPreference.getAttendance2Enabled(PreferenceManager.getDefaultSharedPreferences(context));
		secondTitle = GeneralPreference.getAttendance2Title(context);
	}

	@Override
	public boolean bindView(View view, Cursor cursor, int columnIndex) {
		TextView text = (TextView) view;
		boolean header = cursor.getLong(cursor.getColumnIndexOrThrow("_id")) == 0;
		int meeting = cursor.getInt(cursor.getColumnIndexOrThrow("Meeting"));
		DateValue date = new DateValue(cursor.getInt(cursor.getColumnIndexOrThrow("Year")),
				cursor.getInt(cursor.getColumnIndexOrThrow("Month")), cursor.getInt(cursor.getColumnIndexOrThrow("Day")));
		String value = cursor.isNull(columnIndex) ? "" : cursor.getString(columnIndex);
		switch (cursor.getColumnName(columnIndex)) {
			case "Meeting":
				text.setText(meeting == 0 ? R.string.loc_meeting_midweek : R.string.loc_meeting_weekend);
				text.setTextColor(AppUtils.getColor(context, meeting == 0 ? R.color.chart_bar_midweek : R.color.chart_bar_weekend));
				return true;
			case "Day":
				text.setText(header ? date.getTitle(context) : value);
				return true;
			case "DayofWeek":
				// strftime's weekday: 0 Sunday; the names start with an empty one
				text.setText(value.isEmpty() ? "" : new DateFormatSymbols().getShortWeekdays()[cursor.getInt(columnIndex) + 1]);
				return true;
			case "Attendance":
				if (header) {
					text.setText(value.isEmpty() ? "" : SummaryItemView.formatLabel(context, context.getString(R.string.header_average), value));
				} else {
					text.setText(cursor.getInt(columnIndex) > 0 ? value : context.getString(R.string.attendance_not_held));
				}
				return true;
			case "Attendance2":
				text.setVisibility(secondShown && !value.isEmpty() ? View.VISIBLE : View.GONE);
				text.setText(value.isEmpty() ? "" : SummaryItemView.formatLabel(context, secondTitle, value));
				return true;
			case "Notes":
				text.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
				text.setText(value);
				return true;
			default:
				return false;
		}
	}
}
