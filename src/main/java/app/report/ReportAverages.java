package app.report;

import java.util.ArrayList;

/**
 * A publisher's averages over a period, a line for each (CardAverage shows them).
 */
public final class ReportAverages extends ArrayList<ReportLine> {

	/**
	 * Whether some line counts reports.
	 */
	public boolean hasValues() {
		for (ReportLine line : this) {
			if (line.reportCount > 0) {
				return true;
			}
		}
		return false;
	}
}
