package app.goal;

import app.ui.DateValue;
import app.ui.TimeSpan;

/**
 * A pioneer's hours goal for a period and how far the reports have come: the target, the time
 * reached, the number of months, the end date; extra is the time still needed per month left and
 * remaining the time ahead of (or, negative, behind) an even pace, each null when it does not
 * apply.
 */
public final class GoalSummary {
	public DateValue date;
	public TimeSpan target;
	public TimeSpan reached;
	public int months;
	public TimeSpan extra;
	public TimeSpan remaining;

	public boolean hasGoal() {
		return target != null && !target.isZero();
	}
}
