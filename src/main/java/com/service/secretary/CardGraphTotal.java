package com.service.secretary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.service.mpandroidchart.VerticalTextView;

import java.util.function.IntSupplier;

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

	public void setOnClickDataListener(OnClickDataListener listener) {
		setOnClickData(chart, () -> range, listener);
	}

	/**
	 * A tap on the chart tells the listener the index of the month under it, of count months.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setOnClickData(View chart, IntSupplier count, OnClickDataListener listener) {
		float[] touchX = new float[1];
		chart.setOnTouchListener((view, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX[0] = event.getX();
			}
			return false;
		});
		chart.setOnClickListener(view -> {
			int months = count.getAsInt();
			if (months > 0 && view.getWidth() > 0) {
				listener.onClickData(Math.max(0, Math.min(months - 1, (int) (touchX[0] * months / view.getWidth()))));
			}
		});
	}
}
