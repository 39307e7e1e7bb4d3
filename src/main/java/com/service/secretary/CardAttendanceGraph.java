package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;

import app.report.AttendanceResult;
import app.report.SummaryItemView;

/**
 * The attendance chart card: the midweek and the weekend average attendance of the months up to
 * the card's month, a bar pair a month; labels name the months, values are their results. A tap
 * on the chart names the month under it to the listener.
 */
public final class CardAttendanceGraph extends SummaryItemView {
	public BarChart chart;
	public ArrayList<String> labels;
	public ArrayList<AttendanceResult> values;

	public CardAttendanceGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		chart = findViewById(R.id.attendance_chart);
	}

	/**
	 * 1 (three letters a month) when the months are too many for whole names.
	 */
	public int labelOption() {
		return labels != null && labels.size() > 4 ? 1 : 0;
	}

	public void setOnClickDataListener(CardGraphTotal.OnClickDataListener listener) {
		CardGraphTotal.setOnClickData(chart, () -> labels != null ? labels.size() : 0, listener);
	}
}
