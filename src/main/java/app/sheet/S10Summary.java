package app.sheet;

import app.ui.DateValue;

/**
 * The congregation analysis (S-10) of a service year, up to the month shown: the active
 * publishers (total), the inactive (first), reactivated (second), deaf (third), blind (fourth)
 * and incarcerated (fifth) ones, and the average attendance of the weekend (first) and midweek
 * (second) meetings, null without any. period is the month shown, as its service year (period 7).
 */
public final class S10Summary {
	public Integer firstAverage;
	public Integer secondAverage;
	public int total;
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public int fourthCount;
	public int fifthCount;
	public DateValue period;
}
