package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import app.events.DataClickListener;
import app.report.PublisherChartFragment;
import app.report.SummaryItemView;
import app.ui.DateValue;
import app.ui.TimeSpan;
import html.HtmlBuilder;

/**
 * The chart card of a publisher's chart tab: the hours of each month from the month periods on.
 * A tap on the chart hands the months' hours, as a document, to the tab's host (kind 21).
 */
public final class CardGraphPublisher extends SummaryItemView {
	public BarChart chart;
	/** The first month of the chart. */
	public DateValue periods;
	/** The number of months of the chart. */
	public int chartOption;
	public DataClickListener dataListener;

	public CardGraphPublisher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		chart = findViewById(R.id.graph_chart);
	}

	/**
	 * Whether the axis names the months short: with more than six of them.
	 */
	public boolean xAxisMode() {
		return chartOption > 6;
	}

	public void setOnClickDataListener(DataClickListener listener) {
		dataListener = listener;
		chart.setOnClickListener(view -> {
			if (dataListener.kind == 21 && chart.getData() != null) {
				HtmlBuilder html = new HtmlBuilder().append("<b>").append(titleView.getText().toString()).append("</b>");
				for (BarEntry entry : chart.getData().getDataSets().get(0).getEntries()) {
					DateValue month = periods.copy();
					month.addMonths((int) entry.getX());
					html.append("<br>").append(formatValue(month.getTitle(context), new TimeSpan(0, Math.round(entry.getY() * 60), 0, 0)));
				}
				((PublisherChartFragment) dataListener.target).resultCallback.onResult(html);
			}
		});
	}
}
