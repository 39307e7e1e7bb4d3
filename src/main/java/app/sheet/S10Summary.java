package app.sheet;

import app.ui.DateValue;

/**
 * The congregation analysis (S-10) of a service year, up to the month shown: the active
 * publishers (total), the inactive, reactivated, deaf, blind and incarcerated ones, and the
 * average attendance of the weekend and midweek meetings, null without any. period is the month
 * shown, as its service year (period 7).
 */
public final class S10Summary {
	public Integer weekendAverage;
	public Integer midweekAverage;
	public int total;
	public int inactiveCount;
	public int reactivatedCount;
	public int deafCount;
	public int blindCount;
	public int incarceratedCount;
	public DateValue period;
}
