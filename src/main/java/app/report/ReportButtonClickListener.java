package app.report;

import android.view.View;

/**
 * Listener for clicks on the congregation report's cards.
 */
public final class ReportButtonClickListener implements View.OnClickListener {

	public final int mode;
	public final CongregationReportFragment owner;

	public ReportButtonClickListener(final CongregationReportFragment owner, final int mode) {

		this.mode = mode;
		this.owner = owner;
	}

	/**
	 * Called when the button is clicked.
	 * @param view The view that was clicked
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {
		// Mode 0 opens the publisher list for the owner's month with option 10. Every other mode
		// opens the month report for the date shown on s10Card.
		switch (mode) {
			case 0: {
				final CongregationReportFragment owner = this.owner;

				CongregationReportFragment.openPublisherList(owner, owner.month, 10);
				break;
			}
			default:
				final CongregationReportFragment owner = this.owner;
				owner.openMonthReport(owner.s10Card.getDate(), true);
				break;
		}
	}
}
