package app.report;

import java.util.ArrayList;

/**
 * The totals card's figures: the month's title, a line for each kind of reports that has any
 * (publishers, auxiliary and regular pioneers), and the number of months the chart spans.
 */
public final class ReportTotals {
	public String label;
	public final ArrayList<ReportLine> items = new ArrayList<>();
	public int range;

	/**
	 * All the lines together, per report; null without lines.
	 */
	public ReportLine getAverage() {
		if (items.isEmpty()) {
			return null;
		}
		ReportLine sum = new ReportLine(null);
		for (ReportLine item : items) {
			sum.add(item.reportCount, item.time.hours, item.time.minutes, item.placements, item.video, item.returnVisits, item.bibleStudies);
		}
		return sum.average(1);
	}
}
