/*
 * Queries a group's attendance over a date range and exports it as a spreadsheet through
 * ErrorLogger.exportReport. run opens the database, lays out the sheet columns and picks a
 * RowFiller. Option 1 gives a per-meeting table filled by AttendanceTableFiller; any other option
 * gives a monthly summary filled by MonthlySummaryFiller. Both fillers read the activity and
 * publisherInfo back from this task. Any exception is logged, and the database is closed whether
 * the export succeeds or fails.
 */
package app.report;

import android.app.Activity;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;
import app.ui.DateValue;
import app.db.ContactGroup;
import app.util.ErrorLogger;
import export.ExportType;
import app.sheet.RowFiller;
import table.SheetColumns;
import app.util.AppUtils;

/**
 * Builds the attendance report in the background, either per meeting or as a
 * monthly summary, and exports it as exportType says.
 *
 */
public final class ReportTask implements Runnable {
    public final boolean orderAsc;
    public final ExportType exportType;
    public final DateValue dateRange;
    public final int option;
    /**
     * When groupId is not 0, the group's name becomes the sheet's group name.
     * AttendanceTableFiller also checks groupId before writing notes.
     */
    public final ContactGroup publisherInfo;
    public final Activity activity;

    public ReportTask(Activity activity, ContactGroup publisherInfo, DateValue dateRange,
            int option, boolean orderAsc,
            ExportType exportType)
    {
        this.activity = activity;
        this.publisherInfo = publisherInfo;
        this.dateRange = dateRange;
        this.option = option;
        this.orderAsc = orderAsc;
        this.exportType = exportType;
    }

    @Override
    public void run()
    {
        // Closed in finally, so it is released whether the export succeeds or throws.
        AppDatabase db = new AppDatabase(activity, true);
        String title;
        String dateTitle;

        try
        {
            // Load report
            db.open();
            Cursor cursor = db.queryAttendance(publisherInfo, dateRange, option,
                    orderAsc, false);
            title = activity.getString(R.string.title_attendance_report);
            // This preference decides whether the Attendance2 and Average2 columns exist. The
            // fillers get the same flag, so their column offsets and merged spans match the layout
            // built here.
            boolean showAttendance2 = GeneralPreference.getAttendance2Enabled(PreferenceManager.getDefaultSharedPreferences(activity))
            ;
            String attendance2Title = GeneralPreference.getAttendance2Title(activity);
            RowFiller tableFiller;
            SheetColumns table;

            // Every option other than 1 takes the monthly summary path.
            if (option != 1)
            {
                MonthlySummaryFiller summaryFiller =
                        new MonthlySummaryFiller(this, showAttendance2);
                table = new SheetColumns(activity, cursor);
                table.addColumn(1.7f, "Month", R.string.header_month);
                // The order Meetings, Attendance, Average, [Attendance2, Average2] is required by
                // the -2 and -4 offsets in MonthlySummaryFiller.
                table.addColumn(1.5f, "Meetings" + "MidWeek",
                        R.string.header_meetings);
                table.addColumn(1.5f, "Attendance" + "MidWeek",
                        R.string.header_attendance);
                table.addColumn(1.5f, "Average" +
                        "MidWeek", R.string.header_average);
                if (showAttendance2) {
                    table.addTitledColumn("Attendance2" +
                            "MidWeek", attendance2Title, 1.5F);
                    table.addColumn(1.5f, "Average2" +
                            "MidWeek",
                            R.string.header_average);
                }
                table.addColumn(1.5f, "Meetings" + "WeekEnd",
                        R.string.header_meetings);
                table.addColumn(1.5f, "Attendance" + "WeekEnd",
                        R.string.header_attendance);
                table.addColumn(1.5f, "Average" +
                        "WeekEnd", R.string.header_average);
                if (showAttendance2) {
                    table.addTitledColumn("Attendance2" +
                            "WeekEnd", attendance2Title, 1.5F);
                    table.addColumn(1.5f, "Average2" +
                            "WeekEnd",
                            R.string.header_average);
                }

                tableFiller = summaryFiller;
                // The summary is titled by its service year, while the per-meeting table uses
                // dateRange.getTitle.
                dateTitle = dateRange.serviceYearText();

                // Only a non-zero groupId names the sheet after the group.
                if (publisherInfo.groupId != 0)
                {
                    table.groupName = publisherInfo.name;
                }

                // The multiplier is 107 here and 106 in the per-meeting branch, so year 3, month 5
                // gives 326 here and 323 there.
                int reportId = AppUtils.notificationId(dateRange.year * 107 + dateRange.month,
                        publisherInfo.groupId);
                // The channel is created before each export. Both branches use the same channel
                // id, title and icon.
                AppUtils.createNotificationChannel(activity, "attendance", R.string.header_attendance,
                        R.drawable.ic_attendance, -7);
                ErrorLogger.exportReport(exportType,
                    cursor, table, tableFiller, activity, title, dateTitle,
                    reportId, R.drawable.ic_attendance, "attendance");

            }
            else
            {
                tableFiller =
                        new AttendanceTableFiller(this, showAttendance2, activity);

                table = new SheetColumns(activity, cursor);

                table.addColumn(1.5f,
                        "DayofWeek", R.string.header_day);
                // The zero-width, untitled Meeting column anchors the block titles and totals
                // written by AttendanceTableFiller.
                table.addTitledColumn("Meeting", "", 0);
                table.addColumn(1.8f,
                    "Attendance", R.string.header_attendance);
                // Attendance2 is added between Attendance and Day only when enabled, which matches
                // the column count AttendanceTableFiller uses for its merged title rows.
                if (showAttendance2) {
                    table.addTitledColumn("Attendance2", attendance2Title, 1.8F);
                }
                table.addColumn(1.5f,
                    "Day", R.string.header_date);
                table.addColumn(4,
                        "Notes", R.string.header_notes);

                dateTitle = dateRange.getTitle(activity);

                if (publisherInfo.groupId != 0)
                {
                    table.groupName = publisherInfo.name;
                }

                int reportId = AppUtils.notificationId(dateRange.year * 106 + dateRange.month,
                        publisherInfo.groupId);
                AppUtils.createNotificationChannel(activity, "attendance", R.string.header_attendance,
                        R.drawable.ic_attendance, -7);
                ErrorLogger.exportReport(exportType, cursor,
                    table, tableFiller, activity,  title, dateTitle,
                    reportId, R.drawable.ic_attendance, "attendance");
            }
        }
        catch (Exception e)
        {
            // Failures are logged with the activity and not rethrown, so run ends normally after
            // an error.
            ErrorLogger.logError(e, activity);
        }
        finally
        {
            db.close();
        }
    }

}
