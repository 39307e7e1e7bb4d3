package app.report;

/**
 * A publisher's reports over a period, as the report card shows them: the period's title, the
 * publisher's pioneer type (0 none, 1 auxiliary, 2 regular, 3 special, 4 missionary), the totals,
 * and chartOption, the number of months the chart shows.
 */
public final class PublisherRecord {
	public String name;
	public String title;
	public int pioneer;
	public ReportLine total;
	public int chartOption;
}
