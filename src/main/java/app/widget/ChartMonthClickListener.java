package app.widget;

import com.service.secretary.CardGraphTotal;

import app.report.CongregationReportFragment;
import app.ui.DateValue;

/**
 * A tap on a month of the congregation chart opens that month's reports: the list of those who
 * reported (the publishers filter).
 */
public final class ChartMonthClickListener implements CardGraphTotal.OnClickDataListener {
	public final CongregationReportFragment owner;

	public ChartMonthClickListener(CongregationReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClickData(int index) {
		CardGraphTotal graphCard = owner.graphCard;
		DateValue month = graphCard.months.copy();
		month.addMonths(index + graphCard.getOffset());
		owner.openMonthReport(month, true);
	}
}
