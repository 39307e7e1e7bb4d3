package com.service.secretary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.service.mpandroidchart.VerticalTextView;

import app.report.SummaryItemView;
import app.ui.DateValue;

/**
 * The chart card of the congregation report: reports a month over the months up to the month
 * shown. A tap on the chart names the month under it to the listener.
 */
public final class CardGraphTotal extends SummaryItemView {
	/**
	 * Told the index of the month tapped, 0 the first of the chart.
	 */
	public interface OnClickDataListener {
		void onClickData(int index);
	}

	public CombinedChart chart;
	public VerticalTextView axisLabel;
	/** The month shown, the last of the chart. */
	public DateValue months;
	/** The number of months in the chart. */
	public int range;
	public boolean yearMode;
	public boolean initialized;
	public OnClickDataListener dataListener;
	public float touchX;

	public CardGraphTotal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		chart = findViewById(R.id.graph_chart);
		axisLabel = findViewById(R.id.graph_axis_label);
	}

	/**
	 * From the month shown back to the first month of the chart.
	 */
	public int getOffset() {
		return 1 - range;
	}

	public static void styleLine(LineDataSet set, int color) {
		set.setColor(color);
		set.setValueTextColor(color);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setOnClickDataListener(OnClickDataListener listener) {
		dataListener = listener;
		chart.setOnTouchListener((view, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
			}
			return false;
		});
		chart.setOnClickListener(view -> {
			if (range > 0 && view.getWidth() > 0) {
				int index = (int) (touchX * range / view.getWidth());
				dataListener.onClickData(Math.max(0, Math.min(range - 1, index)));
			}
		});
	}
}
