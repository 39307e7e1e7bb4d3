package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;

import app.goal.GoalSummary;
import app.report.ReportAverages;
import app.report.PublisherRecord;
import app.report.SummaryItemView;

/**
 * The report card of a publisher's chart tab: the period, the pioneer type and the totals of the
 * reports; with a goal, the time still to reach it.
 */
public final class CardReportPublisher extends SummaryItemView {
	public GoalSummary goalSummary;
	public ReportAverages average;
	/** The string of the card's label, 0 for the period of the reports. */
	public int labelResId;

	public CardReportPublisher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		detailView = findViewById(R.id.card_detail);
	}

	/**
	 * The record's lines after what sb holds.
	 */
	public void show(PublisherRecord publisher, StringBuilder sb) {
		titleView.setText(labelResId != 0 ? context.getString(labelResId) : publisher.title);
		int[] types = {R.string.loc_PioneerAux_continuous, R.string.rpt_PioneerReg, R.string.rpt_PioneerSpe, R.string.loc_missionary_short};
		if (publisher.pioneer > 0 && publisher.pioneer <= types.length) {
			sb.append(context.getString(types[publisher.pioneer - 1])).append("\n");
		}
		publisher.total.appendTo(context, sb, false, true);
		if (goalSummary != null && goalSummary.hasGoal()) {
			int left = Math.max(0, goalSummary.target.totalMinutes() - goalSummary.reached.totalMinutes());
			sb.append("\n").append(formatValue(context.getString(R.string.rpt_goal_left), new app.ui.TimeSpan(0, left, 0, 0)));
		}
		detailView.setText(sb.toString());
	}

	/**
	 * The label chosen for the card (DialogAction 8).
	 */
	public void setLabel(int resId) {
		labelResId = resId;
		titleView.setText(resId);
	}
}
