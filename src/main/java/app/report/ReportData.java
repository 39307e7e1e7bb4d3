package app.report;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import app.sheet.S10Summary;
import app.ui.DateValue;

/**
 * What the congregation report tab shows (AppDatabase.getReportList): the active
 * publishers (count), the month's totals, whether some of them have not reported (flagged), the
 * service year's averages, the S-10 for the whole congregation, and the chart: a point per month
 * of the months (range) up to the month shown (months); the bars count the reports of publishers
 * and of regular pioneers, the line those of auxiliary pioneers. The year fields stay empty: no
 * caller asks for the year view.
 */
public final class ReportData {
	public S10Summary s10;
	public final ReportTotals totals = new ReportTotals();
	public Integer count;
	public boolean flagged;
	public ArrayList<ReportLine> averages = new ArrayList<>();
	public DateValue months;
	public boolean yearMode;
	public ArrayList<BarEntry> barEntries = new ArrayList<>();
	public ArrayList<BarEntry> secondBarEntries = new ArrayList<>();
	public ArrayList<Entry> lineEntries = new ArrayList<>();
	public ArrayList<BarEntry> yearBarEntries;
	public ArrayList<Entry> yearLineEntries;

	/**
	 * The chart's point x from a month's reports by kind (AppDatabase.sumReports).
	 */
	public void addChartMonth(int x, ReportLine[] kinds) {
		barEntries.add(new BarEntry(x, kinds[0].reportCount));
		secondBarEntries.add(new BarEntry(x, kinds[2].reportCount));
		lineEntries.add(new Entry(x, kinds[1].reportCount));
	}
}
