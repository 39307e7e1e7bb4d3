/*
 * Gathers one month's S-1 figures and shows them as a dialog. The constructor builds a single
 * MinistryReport and copies its counts into final fields, in three groups of six figures plus the
 * active publishers. showStandard reads those figures and the meeting attendance average. It
 * builds a plain-text copy and an HTML copy side by side through line(), so both always hold the
 * same lines. It must run off the main thread and only hands the finished dialog to the UI thread.
 */
package app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

import com.service.secretary.MainActivity;
import com.service.secretary.R;
import com.service.secretary.preferences.ExportS1Preference;

import app.date.DateUtils;
import app.db.ContactGroup;
import app.ui.DateValue;
import app.ui.DialogAction;
import app.util.ErrorLogger;
import html.HtmlBuilder;

/**
 * The figures of a month's S-1 (ExportS1Task): the
 * congregation's totals of MinistryReport (publishers, auxiliary and regular pioneers, with the
 * month's adjustments; negative values taken out) and its active publishers.
 */
public final class S1Figures {
	// publishers: reporting, placements, videos, hours, return visits, Bible studies
	public final int publisherReports;
	public final int publisherPlacements;
	public final int publisherVideos;
	public final int publisherHours;
	public final int publisherReturnVisits;
	public final int publisherBibleStudies;
	// auxiliary pioneers
	public final int auxiliaryReports;
	public final int auxiliaryPlacements;
	public final int auxiliaryVideos;
	public final int auxiliaryHours;
	public final int auxiliaryReturnVisits;
	public final int auxiliaryBibleStudies;
	// regular pioneers
	public final int regularReports;
	public final int regularPlacements;
	public final int regularVideos;
	public final int regularHours;
	public final int regularReturnVisits;
	public final int regularBibleStudies;
	// active publishers
	public final int activePublishers;

	public S1Figures(Context context, DateValue month) {
		MinistryReport report = new MinistryReport(context, month);
		publisherReports = report.reportCount;
		publisherPlacements = report.placements;
		publisherVideos = report.video;
		publisherHours = report.hours;
		publisherReturnVisits = report.returnVisits;
		publisherBibleStudies = report.bibleStudies;
		// The report's periodTwo values feed the auxiliary pioneer fields and its periodThree
		// values feed the regular pioneer fields.
		auxiliaryReports = report.periodTwoReportCount;
		auxiliaryPlacements = report.periodTwoPlacements;
		auxiliaryVideos = report.periodTwoVideo;
		auxiliaryHours = report.periodTwoHours;
		auxiliaryReturnVisits = report.periodTwoReturnVisits;
		auxiliaryBibleStudies = report.periodTwoBibleStudies;
		regularReports = report.periodThreeReportCount;
		regularPlacements = report.periodThreePlacements;
		regularVideos = report.periodThreeVideo;
		regularHours = report.periodThreeHours;
		regularReturnVisits = report.periodThreeReturnVisits;
		regularBibleStudies = report.periodThreeBibleStudies;
		activePublishers = report.activePublishers;
	}

	/**
	 * The standard S-1 of the month (MainActivity.exportS1Standard): its figures in a dialog, to
	 * be shared as lines of text or as the dialog shows them. Reads the database, so it runs off
	 * the main thread; the dialog is shown on it.
	 */
	public static void showStandard(final MainActivity activity, DateValue month) {
		S1Figures s1 = new S1Figures(activity, month);
		Integer average = null;
		AppDatabase db = new AppDatabase(activity, true);
		try {
			db.open();
			// Any exception here, whether from open, loadReport or a missing summary, is only
			// logged. The average then stays null and its line is left out, so the dialog still
			// appears without it.
			average = db.loadReport(new ContactGroup(0, ""), month, 1).summary.getMeetingsAttendedCount();
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			db.close();
		}
		// One title serves as the first text line, the bold HTML heading and the dialog title.
		final String title = activity.getString(R.string.loc_S1) + " " + month.toDisplayString(activity);
		final StringBuilder text = new StringBuilder();
		final HtmlBuilder html = new HtmlBuilder();
		text.append("\n").append(title);
		html.append("<b>").append(title).append("</b>");
		// With the empty default, no congregation line is added while no name is set. The name is
		// escaped only for the HTML copy, since the text copy is plain.
		String congregation = ExportS1Preference.getCongregationName(activity, "");
		if (!congregation.isEmpty()) {
			text.append("\n").append(congregation);
			html.append("<br>").append(Html.escapeHtml(congregation));
		}
		line(text, html, activity.getString(R.string.loc_Publishers_active_plural), s1.activePublishers);
		if (average != null) {
			line(text, html, activity.getString(R.string.s1_average_weekend), average);
		}
		boolean full = !DateUtils.isShortFormat(month);
		// Rows are indexed [kind][column], with kinds in the order of the kinds array. Each
		// column's position must match its label's index in labels, so reordering one array
		// without the other mislabels figures.
		int[][] rows = {{s1.publisherReports, s1.publisherPlacements, s1.publisherVideos, s1.publisherHours, s1.publisherReturnVisits, s1.publisherBibleStudies},
				{s1.auxiliaryReports, s1.auxiliaryPlacements, s1.auxiliaryVideos, s1.auxiliaryHours, s1.auxiliaryReturnVisits, s1.auxiliaryBibleStudies},
				{s1.regularReports, s1.regularPlacements, s1.regularVideos, s1.regularHours, s1.regularReturnVisits, s1.regularBibleStudies}};
		int[] kinds = {R.string.pub_Publisher_plural, R.string.loc_PioneerAux_plural, R.string.loc_PioneerReg_plural};
		int[] labels = {R.string.loc_report_plural, R.string.header_total_hours, R.string.header_video, R.string.header_hours,
				R.string.header_return_todate, R.string.header_bible_studies};
		for (int kind = 0; kind < rows.length; kind++) {
			String name = activity.getString(kinds[kind]);
			text.append("\n\n").append(name);
			html.append("<br><br><b>").append(name).append("</b>");
			// In the short format only three columns stay: index 0 (reports), index 5 (Bible
			// studies) and index 3 (hours), and hours only for kinds 1 and 2. The publishers
			// therefore get 2 lines and each pioneer kind gets 3, against 6 each in the full
			// format.
			for (int i = 0; i < labels.length; i++) {
				// from September 2023 on: reports and Bible studies, and the pioneers' hours
				if (full || i == 0 || i == 5 || (i == 3 && kind > 0)) {
					line(text, html, activity.getString(labels[i]), rows[kind][i]);
				}
			}
		}
		// The text and the HTML are finished before this point, so the Runnable only reads them.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the activity is finishing by the time the Runnable runs, no dialog is built.
				if (ErrorLogger.isFinishing(activity)) {
					return;
				}
				// The positive button passes the plain text and the neutral button the HTML to
				// DialogAction, with kinds 1 and 2. Cancel just closes the dialog.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY))
						.setPositiveButton(R.string.com_menu_share, new DialogAction(activity, text, 1))
						.setNeutralButton(R.string.rpt_SendReport, new DialogAction(activity, html, 2))
						.setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	/**
	 * A line "label: value" of the text and of the dialog.
	 */
	static void line(StringBuilder text, HtmlBuilder html, String label, int value) {
		// Each text line starts with a newline and each HTML line with a break, so callers never
		// add separators themselves. Only the value is bold in the HTML.
		text.append("\n").append(label).append(": ").append(value);
		html.append("<br>").append(label).append(": <b>").append(String.valueOf(value)).append("</b>");
	}
}
