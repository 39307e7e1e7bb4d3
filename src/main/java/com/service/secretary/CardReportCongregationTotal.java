package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.report.ReportLine;
import app.report.ReportData;
import app.report.ReportTotals;
import app.report.SummaryItemView;

/**
 * The month's totals card of the congregation report: active publishers, a block for each kind
 * of reports, their average per report, and an alert when some active publishers have not
 * reported.
 */
public final class CardReportCongregationTotal extends SummaryItemView {
	public ReportData data;
	public long groupId;
	public ImageView alertImage;
	public TextView totalsView;
	public TextView averageView;

	public CardReportCongregationTotal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		detailView = findViewById(R.id.card_detail);
		alertImage = findViewById(R.id.card_alert);
		totalsView = findViewById(R.id.card_totals);
		averageView = findViewById(R.id.card_average);
	}

	/**
	 * The title, then after what sb holds a block for each line of the totals.
	 */
	public void appendTotals(ReportTotals totals, StringBuilder sb) {
		titleView.setText(totals.label);
		for (ReportLine item : totals.items) {
			item.appendTo(context, sb.append("\n"), true, true).append("\n");
		}
		totalsView.setText(sb.toString().trim());
	}

	/**
	 * The figures per report after the heading in sb; no average hides them.
	 */
	public void showAverage(ReportLine average, StringBuilder sb) {
		if (average == null) {
			averageView.setVisibility(View.GONE);
			return;
		}
		averageView.setText(average.appendTo(context, sb, false, false));
		averageView.setVisibility(View.VISIBLE);
	}

	/**
	 * The label chosen in the card's choice dialog (DialogAction 7).
	 */
	public int labelResId;

	/**
	 * Shows the chosen label as the card's title; false when none was chosen.
	 */
	public boolean applyLabel() {
		if (labelResId == 0) {
			return false;
		}
		titleView.setText(labelResId);
		return true;
	}

	/**
	 * Draws the card again.
	 */
	public void refresh() {
		invalidate();
	}

	/**
	 * The heading of the average, without figures.
	 */
	public String getAverageEmpty() {
		return context.getString(R.string.report_average_per_report);
	}
}
