package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import app.report.ReportLine;
import app.report.SummaryItemView;

/**
 * The service year's averages up to the month shown: for each kind of reports, the reports a
 * month and the figures per report.
 */
public final class CardAverage extends SummaryItemView {
	public CardAverage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		detailView = findViewById(R.id.card_detail);
	}

	/**
	 * No lines hide the card.
	 */
	public void setAverages(List<ReportLine> averages) {
		StringBuilder sb = new StringBuilder();
		for (ReportLine average : averages) {
			average.appendTo(context, sb, true, true).append("\n\n");
		}
		detailView.setText(sb.toString().trim());
		setVisibility(averages.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
