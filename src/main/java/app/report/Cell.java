package app.report;

import java.util.ArrayList;

/**
 * A publisher's averages over a period, a line for each (CardAverage shows them).
 */
public final class Cell extends ArrayList<MergeRange> {

	/**
	 * Whether some line counts reports.
	 */
	public boolean hasValues() {
		for (MergeRange line : this) {
			if (line.reportCount > 0) {
				return true;
			}
		}
		return false;
	}
}
