package app.report;

import android.database.Cursor;
import android.preference.PreferenceManager;

import com.service.secretary.PublisherListActivity;
import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.ChoiceItem;
import app.ui.DateValue;
import app.util.AppUtils;
import app.util.ErrorLogger;
import export.ExportType;
import table.SheetColumns;

/**
 * Writes the month's reports of several publishers to one sheet, a row a publisher (ReportCellBinder
 * fills its cells: the hours with their minutes, the kind of report, the hours with credit, the
 * totals and the averages), and tells it in a notification. ids: the publishers' _id, separated by
 * commas; option: the list's option, 13 to 17 keep the reports of that kind alone (13 publishers,
 * 14 auxiliary, 15 regular, 16 special pioneers, 17 missionaries); withUnreported: the publishers
 * without such a report get a row of their name; group: shown above the table, but for the
 * congregation (-2).
 */
public final class SheetExportTask implements Runnable {
	public final int option;
	public final PublisherListActivity activity;
	public final String ids;
	public final String title;
	public final DateValue month;
	public final ChoiceItem group;
	public final boolean withUnreported;

	public SheetExportTask(int option, PublisherListActivity activity, String ids, String title, DateValue month, ChoiceItem group,
			boolean withUnreported) {
		this.option = option;
		this.activity = activity;
		this.ids = ids;
		this.title = title;
		this.month = month;
		this.group = group;
		this.withUnreported = withUnreported;
	}

	@Override
	public void run() {
		AppDatabase db = new AppDatabase(activity, true);
		try {
			db.open();
			ArrayList<String> args = new ArrayList<>();
			Collections.addAll(args, String.valueOf(month.year), String.valueOf(month.month));
			String kind = "";
			if (option >= 13 && option <= 17) {
				kind = " AND MAX(IFNULL(r.PioneerReport, 0), 0) = CAST(? AS INTEGER)";
				args.add(String.valueOf(option - 13));
			}
			String[] publishers = ids.split(",");
			Collections.addAll(args, publishers);
			// a publisher without a report has kind -2: an empty kind cell
			Cursor cursor = db.database.rawQuery("SELECT p._id AS _id, " + AppDatabase.FULL_NAME + " AS FullName,"
					+ " r.Year AS Year, r.Month AS Month, r.Hours AS Hours, r.Minutes AS Minutes, r.HoursLDC AS HoursLDC,"
					+ " r.TSHours AS TSHours, r.Placements AS Placements, r.Video AS Video, r.ReturnVisits AS ReturnVisits,"
					+ " r.BibleStudies AS BibleStudies, r.BibleStudies2 AS BibleStudies2, r.Miles AS Miles,"
					+ " IFNULL(r.PioneerReport, -2) AS PioneerReport, r.Notes AS Notes FROM publishers p " + (withUnreported ? "LEFT " : "")
					+ "JOIN reports r ON r.idPublisher = p._id AND r.Year = CAST(? AS INTEGER) AND r.Month = CAST(? AS INTEGER)" + kind
					+ " WHERE p._id IN (" + String.join(",", Collections.nCopies(publishers.length, "?")) + ")"
					+ " ORDER BY FullName COLLATE NOCASE", args.toArray(new String[0]));
			try {
				android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				SheetColumns table = new SheetColumns(activity, cursor);
				table.addColumn(4f, "FullName", R.string.rpt_Publisher);
				table.addColumn(1.4f, "PioneerReport", R.string.header_report_pioneer);
				table.addColumn(1.4f, "Hours", R.string.header_hours);
				table.addColumn(1.4f, "HoursLDC", R.string.header_hours_ldc);
				table.addColumn(1.4f, "TSHours", R.string.header_hours_ts);
				// the hours with the credit (ReportCellBinder writes them in the Year column)
				table.addColumn(1.4f, "Year", R.string.header_hours_credit);
				table.addColumn(1.4f, "BibleStudies", R.string.header_bible_studies);
				if (GeneralPreference.getBibleStudy2Enabled(prefs)) {
					table.addTitledColumn("BibleStudies2", GeneralPreference.getBibleStudy2Title(activity), 1.4f);
				}
				table.addColumn(1.4f, "Placements", R.string.header_total_hours);
				table.addColumn(1.4f, "Video", R.string.header_video);
				table.addColumn(1.4f, "ReturnVisits", R.string.header_return_todate);
				int prefDistance = GeneralPreference.getPrefDistance(prefs);
				if (prefDistance != 0) {
					table.addColumn(1.4f, "Miles", GeneralPreference.getPrefDistanceTitle(prefDistance));
				}
				table.addColumn(5f, "Notes", R.string.header_notes);
				if (group != null && group.id != -2 && group.name != null) {
					table.groupName = group.name;
				}
				AppUtils.createNotificationChannel(activity, "reports", R.string.loc_report_plural, R.drawable.drawer_analysis_report, -5);
				ErrorLogger.exportReport(ExportType.Export, cursor, table, new ReportCellBinder(activity), activity, title,
						month.getTitle(activity), AppUtils.notificationId(30000 + option, month.year * 12L + month.month),
						R.drawable.drawer_analysis_report, "reports");
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			db.close();
		}
	}
}
