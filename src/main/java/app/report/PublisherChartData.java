package app.report;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import app.goal.GoalSummary;
import app.ui.DateValue;

/**
 * What the chart tab of a publisher shows (AppDatabase.loadReport): the reports' totals
 * (publisher), the goal, the averages, and the chart, a bar of hours a month from the month
 * periods on.
 */
public final class PublisherChartData {
	public PublisherRecord publisher;
	public GoalSummary goalSummary;
	public ReportAverages average;
	public DateValue periods;
	public ArrayList<BarEntry> entries;
}
