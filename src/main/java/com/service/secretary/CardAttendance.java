package com.service.secretary;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import app.report.AttendanceClickListener;
import app.report.AttendanceResult;
import app.report.SummaryItemView;
import app.ui.DateValue;

/**
 * The attendance card: the month's midweek and weekend meetings (how many, and their average
 * attendance) and the last attendance entered. Its add button offers a choice (selectedOption) that opens the
 * attendance form of the screen: the meeting a week after the last attendance entered, or a new
 * one.
 */
public final class CardAttendance extends SummaryItemView {
	/**
	 * The request the attendance form is started with.
	 */
	public static int requestCode = 7;

	public AttendanceResult data;
	public View.OnClickListener clickListener;
	public int selectedOption;
	public TextView midWeekView;
	public TextView weekEndView;
	public TextView lastView;

	public CardAttendance(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		midWeekView = findViewById(R.id.attendance_card_midweek);
		weekEndView = findViewById(R.id.attendance_card_weekend);
		lastView = findViewById(R.id.attendance_card_last);
		setOnClickListener(new AttendanceClickListener(this, 0));
		findViewById(R.id.attendance_card_add).setOnClickListener(new AttendanceClickListener(this, 1));
	}

	public void setOnClickCardListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void showResult(AttendanceResult result) {
		data = result;
		titleView.setText(result.period.getTitle(context));
		midWeekView.setText(formatMeetings(R.string.loc_meetings_midweek, result.midWeek));
		weekEndView.setText(formatMeetings(R.string.loc_meetings_weekend, result.weekEnd));
		lastView.setVisibility(result.lastDate != null ? View.VISIBLE : View.GONE);
		if (result.lastDate != null) {
			lastView.setText(formatLabel(context, context.getString(R.string.last_attendance_entered), result.lastDate.format(context) + " "
					+ context.getString(result.lastMeeting == 0 ? R.string.loc_meeting_midweek : R.string.loc_meeting_weekend) + " "
					+ result.lastAttendance));
		}
	}

	/**
	 * "Midweek meetings: 4", then the average when there were meetings.
	 */
	public String formatMeetings(int title, AttendanceResult.MeetingTotals totals) {
		String text = formatLine(title, totals.meetings, context);
		Integer average = totals.getAverage();
		return average == null ? text : text + "   " + formatLine(R.string.header_average, average, context);
	}

	/**
	 * Opens the attendance form for the chosen option: the last attendance entered as it is
	 * (edit), or a new meeting, a week after it when that is the option. False when the card is
	 * not on the attendance screen.
	 */
	public boolean save(boolean edit) {
		if (!ensureActivity() || !(activity instanceof AttendanceListActivity)) {
			return false;
		}
		Bundle values = new Bundle();
		if (selectedOption == R.string.last_attendance_entered && data != null && data.lastDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(data.lastDate.year, data.lastDate.month, data.lastDate.day);
			calendar.add(Calendar.DAY_OF_MONTH, edit ? 0 : 7);
			new DateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).writeTo(values);
			values.putInt("Meeting", data.lastMeeting);
		}
		((AttendanceListActivity) activity).openAttendance(edit && data != null ? data.lastId : 0, values);
		return true;
	}

	/**
	 * Shows the card's data again.
	 */
	public void refresh() {
		if (data != null) {
			showResult(data);
		}
	}
}
