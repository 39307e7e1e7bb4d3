package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;

import app.report.ReportLine;
import app.report.SummaryItemView;

/**
 * A card of the report details tab: one kind of the month's reports, added up.
 */
public final class CardReportCongregationDetail extends SummaryItemView {
	public CardReportCongregationDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		detailView = findViewById(R.id.card_detail);
	}

	/**
	 * The title and its count; then the figures, for a line that has them (time set).
	 */
	public void setValue(ReportLine value) {
		item = value;
		titleView.setText(formatLabel(context, value.title, String.valueOf(value.reportCount)));
		detailView.setText(value.time == null ? "" : value.appendTo(context, new StringBuilder(), false, false));
		detailView.setVisibility(value.time == null ? GONE : VISIBLE);
	}
}
