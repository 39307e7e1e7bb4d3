package com.service.secretary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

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
	public CardGraphTotal.OnClickDataListener dataListener;
	public float touchX;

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

	@SuppressLint("ClickableViewAccessibility")
	public void setOnClickDataListener(CardGraphTotal.OnClickDataListener listener) {
		dataListener = listener;
		chart.setOnTouchListener((view, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
			}
			return false;
		});
		chart.setOnClickListener(view -> {
			int count = labels != null ? labels.size() : 0;
			if (count > 0 && view.getWidth() > 0) {
				dataListener.onClickData(Math.max(0, Math.min(count - 1, (int) (touchX * count / view.getWidth()))));
			}
		});
	}
}
