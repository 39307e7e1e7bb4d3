package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.report.SummaryItemView;

/**
 * The goal card of a publisher's chart tab: the goal's end date, then a line for the target, the
 * time reached, the months and what is left (PublisherChartFragment writes them).
 */
public final class CardGoal extends SummaryItemView {
	public TextView dateView;

	public CardGoal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		dateView = findViewById(R.id.card_date);
		detailView = findViewById(R.id.card_detail);
	}

	/**
	 * "Label: value" with the label's string.
	 */
	public String formatLine(int resLabel, String value) {
		return formatLabel(context, context.getString(resLabel), value);
	}
}
