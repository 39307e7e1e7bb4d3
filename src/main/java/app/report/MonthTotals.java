package app.report;

/**
 * A month's report totals (AppDatabase.getReportTotals): the reports by kind, and the
 * count of the active deaf publishers. periodOne to periodThree are the S-1's three lines:
 * publishers, auxiliary and regular pioneers.
 */
public final class MonthTotals {
	public ReportLine publishers;
	public ReportLine auxiliaryPioneers;
	public ReportLine regularPioneers;
	public ReportLine specialPioneers;
	public ReportLine missionaries;
	public ReportLine deafPublishers;
	public ReportLine periodOne;
	public ReportLine periodTwo;
	public ReportLine periodThree;
}
