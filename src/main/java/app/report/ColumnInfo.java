package app.report;

/**
 * A month's report totals (AttendanceStatusUtils.getReportTotals). a to e are the reports by
 * kind: publishers, auxiliary, regular and special pioneers, missionaries; f counts the active
 * publishers who have not reported. periodOne to periodThree are the S-1's three lines:
 * publishers, auxiliary and regular pioneers (a, b and c).
 */
public final class ColumnInfo {
	public MergeRange a;
	public MergeRange b;
	public MergeRange c;
	public MergeRange d;
	public MergeRange e;
	public MergeRange f;
	public MergeRange periodOne;
	public MergeRange periodTwo;
	public MergeRange periodThree;
}
