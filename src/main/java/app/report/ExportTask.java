package app.report;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.PublisherDetailActivity;
import com.service.secretary.R;
import com.service.secretary.preferences.ExportPreference;
import com.service.secretary.preferences.GeneralPreference;

import app.util.ErrorLogger;
import app.date.DateUtils;
import app.preferences.SettingsPreferenceBase;
import files.ExportFolder;
import export.ExportType;
import app.ui.DateValue;
import app.util.AppUtils;
import app.sheet.RowFiller;
import filler.ReportSheetFiller;
import table.SheetColumns;

/**
 * Which constructor is called selects the export. The two constructors differ only in parameter
 * order: kind 0 builds the group's S21 through createS21, and kind 1 goes through
 * exportReport, a publisher's reports as a spreadsheet file (the reports tab of the publisher
 * detail lists them).
 */
public final class ExportTask implements Runnable
{
  public final int kind;

  public final ExportType exportType;
  public final DateValue month;
  public final Activity activity;
  public final String[] emails;
  public final String title;
  public final long groupId;
  public final int option;
  /**
   * Kind 0: groupId is a group's id (its publishers' cards), or when false a publisher's.
   */
  public boolean byGroup = true;

  public ExportTask(Activity iContext, ExportType iExportType, long iGroupId, String iFamily, DateValue iMonth, int iOption, String[] iEmails)
  {
    kind = 0;
    exportType = iExportType;
    month = iMonth;
    activity = iContext;
    emails = iEmails;
    title = iFamily;
    groupId = iGroupId;
    option = iOption;
  }

  public ExportTask(Activity iContext, ExportType iExportType, long iGroupId, DateValue iMonth, int iOption, String iFamily, String[] iEmails)
  {
    kind = 1;
    activity = iContext;
    exportType = iExportType;
    groupId = iGroupId;
    month = iMonth;
    option = iOption;
    title = iFamily;
    emails = iEmails;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
      case 0:
      {
        // When S21 export is disabled, only a message is shown.
        if (!ExportPreference.GetS21Enabled(activity))
          ErrorLogger.showMessage(activity, R.string.pdf_notDefined);
        else
        {
          ExportFolder folder = ExportPreference.GetExportS21Folder(activity);

          // An unavailable folder or an unreadable form file ends the task without a message.
          if (folder.isAvailable(activity))
          {
            ExportFolder file = ExportPreference.GetS21File(activity);

            if (file.canOpen(activity, true))
            {
              ErrorLogger.showMessage(activity, R.string.com_newFile);
              AppDatabase db = new AppDatabase(activity, true);

              Cursor cursor = null;
              Bitmap photo = null;

              try
              {
                db.open();
                cursor = db.queryPublisher(groupId, byGroup);

                // Nothing is exported when the query has no rows. The thumbnail comes from the
                // first row.
                if (cursor != null && cursor.moveToFirst())
                {
                  Uri path = DateUtils.createS21(this.activity, groupId, title, month, option, cursor, file, folder, false);

                  if (path != null)
                  {
                    // Without contacts permission or a photo the notification gets a null bitmap.
                    if (AppUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS) && !cursor.isNull(cursor.getColumnIndexOrThrow("thumbnailUri")))
                      photo = ButtonContact.loadPhoto(activity, Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("thumbnailUri"))));

                    String shortDate = DateUtils.formatPeriod(this.activity, month, option);
                    // Uses the same base and group as kind 1, so both kinds give one notification
                    // id per group.
                    int notificationId = AppUtils.notificationId(10000, groupId);
                    AppUtils.createNotificationChannel(activity, "S21", R.string.loc_S21, R.drawable.ic_notification_s21, -5);

                    ErrorLogger.showExportNotification
                    (
                      exportType,
                      path,
                      this.activity,
                      title,
                      shortDate,
                      notificationId,
                      R.drawable.ic_notification_s21,
                      photo,
                      "pdf",
                      "S21",
                      emails
                    );
                  }
                }
              }
              catch (Exception ex)
              {
                ErrorLogger.showError(ex, activity);
              }
              finally
              {
                // Runs on every path, including errors, so the cursor and database are always
                // released.
                if (cursor != null)
                  cursor.close();

                db.release();
              }
            }
          }
        }

        break;
      }
      case 1:
      {
        // check path
        try
        {
          ExportFolder folder = ErrorLogger.getReportFolder(activity);

          if (folder.isAvailable(activity))
          {
            ErrorLogger.showToast(activity, activity.getString(R.string.com_newFile), Toast.LENGTH_SHORT);
            int mode = PublisherDetailActivity.currentTab;
            AppDatabase db = new AppDatabase(activity, true);
            Bitmap photo;
            int[] reported = null;

            // The database is released right after the photo loads, before the export starts.
            try
            {
              db.open();
              photo = PublisherDetailActivity.loadPhoto(groupId, db, activity);
              if (option == 10)
                reported = db.getReportPeriod(groupId, month, option);
            }
            finally
            {
              db.release();
            }

            // start export
            String shortDate = DateUtils.formatPeriod(activity, month, option);
            // every month reported (option 10): the sheet's subtitle and the notification name the
            // months of the reports
            if (reported != null)
              shortDate = new DateValue(reported[0] / 12, reported[0] % 12, 1).format() + " - "
                      + new DateValue(reported[1] / 12, reported[1] % 12, 1).format();
            Uri path = exportReport(activity, groupId, title, shortDate, month, option, folder, false);
            int notificationId = AppUtils.notificationId(10000, groupId);
            AppUtils.createNotificationChannel(activity, "S21", R.string.loc_S21, R.drawable.ic_notification_s21, -5);

            ErrorLogger.showReportNotification
            (
              exportType,
              path,
              activity,
              title,
              shortDate,
              notificationId,
              R.drawable.ic_notification_s21,
              photo,
              "S21",
              emails
            );
          }
        }
        catch (Exception ex)
        {
          ErrorLogger.showError(ex, activity);
        }
      }
    }
  }

    /**
     * Exports the reports of a publisher to a spreadsheet file
     * 
     * @param activity
     *            Parent activity from which the method is called
     * @param publisherId
     *            Identifier of the contact
     * @param fullName
     *            Full name of the contact
     * @param template
     *            Passed on to the exporter
     * @param dateRange
     *            Date range of the report
     * @param report_option
     *            Report option
     * @param destination
     *            The destination of the export file
     * @param force_filename
     *            Whether the file name is used without the year
     * @return the exported file, or null on error
     */
    public static Uri exportReport(Activity activity,
            long publisherId, String fullName, String template, DateValue dateRange,
            int report_option, final ExportFolder destination, boolean force_filename)
    {
        final String sheet_name;
        // The database is closed in the finally block on success and on failure.
        AppDatabase db = new AppDatabase(activity, true);
        RowFiller tableListener;
        SheetColumns table;
        try
        {
            db.open();
            Cursor cursor = db.queryReports(publisherId, dateRange,
                    report_option, true, report_option != 1,
                    true);

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            /*
             * Reports from 2024 on use the newer layout without placement,
             * video and return visit columns
             */
            boolean is_2024_plus_stable = report_option != 5
                    || dateRange.getYear() + 1 >= 2024;

            // Columns appear in the sheet in the order they are added. Each layout is paired with
            // its own filler.
            table = new SheetColumns(activity, cursor);
            table.addColumn(1.9f, "Month",
                    R.string.header_month);
            if (is_2024_plus_stable) {
                table.addColumn(1.4f, "Minutes",
                        R.string.header_ministry);
                table.addColumn(1.4f, "BibleStudies",
                        R.string.header_bible_studies);
                if (GeneralPreference.getBibleStudy2Enabled(prefs)) {
                    String titleBibleStudy2 = GeneralPreference.getBibleStudy2Title(activity);
                    table.addTitledColumn("BibleStudies2", titleBibleStudy2, 1.4f);
                }
                table.addColumn(0.8f, "PioneerReport",
                        R.string.header_report_pioneer);
                table.addColumn(1.4f, "Hours",
                        R.string.header_hours);
                tableListener = new ReportSheetFiller(activity, table);
            } else {
                table.addColumn(1.4f, "Placements",
                        R.string.header_total_hours);
                table.addColumn(1.4f, "Video",
                        R.string.header_video);
                table.addColumn(1.4f, "Hours",
                        R.string.header_hours);
                table.addColumn(1.4f, "ReturnVisits",
                        R.string.header_return_todate);
                table.addColumn(1.4f, "BibleStudies",
                        R.string.header_bible_studies);
                if (GeneralPreference.getBibleStudy2Enabled(prefs))  {
                    String titleBibleStudy2 = GeneralPreference.getBibleStudy2Title(activity);
                    table.addTitledColumn("BibleStudies2", titleBibleStudy2, 1.4f);
                }
                table.addColumn(0.8f, "PioneerReport",
                        R.string.header_report);
                tableListener = new AttendanceSheetFiller(activity, table);
            }

            // Must run after the layout columns: it scans the cursor, rewinds it, and places the
            // LDC, TS and total columns before Miles and Notes.
            addOptionalColumns(cursor, table);

            int prefDistance = GeneralPreference.getPrefDistance(prefs);
            // The distance column appears only when the preference is non-zero. Its title is
            // derived from that value.
            if (prefDistance != 0) {
                table.addColumn(1.4f, "Miles",
                        GeneralPreference.getPrefDistanceTitle(prefDistance));
            }

            table.addColumn(5f, "Notes",
                    R.string.header_notes);

            // Otherwise the year is appended as getYear() + 1, so "Name" with getYear() 2023
            // becomes "Name_2024".
            if (force_filename || report_option == 10)
            {
                // The file name without the year
                sheet_name = fullName;
            }
            else
            {
                // The year is appended to the file name
                sheet_name = fullName + "_" + (dateRange.getYear() + 1);
            }

            return ErrorLogger.exportSheet(activity, fullName,
                    template, cursor, table, tableListener, sheet_name, destination);

        }
        catch (Exception e)
        {
            // Any failure is logged and reported to the caller as null.
            ErrorLogger.logError(e, activity);
            return null;
        }
        finally
        {
            db.close();
        }

    }

    /**
     * Runs the export on a new plain thread. mShareText must be a String or null, because it is
     * cast to String.
     */
    public static void startExportThread(
            final ExportType mExportType, final CharSequence mShareText,
            final Activity mActivity, long publisherId, DateValue dateRange,
            int report_option, final String... emails)
    {
        ExportTask task = new ExportTask(mActivity, mExportType, publisherId, dateRange, report_option,
                (String) mShareText, emails);
        new Thread(task).start();
    }

    /**
     * Fills the S-21 cards (kind 0) on a new plain thread: of a group's publishers, or when
     * byGroup is false of the publisher of that id; the notification takes the title. The thread
     * starts once the print advice of the forms was agreed to.
     */
    public static void startS21Thread(Activity activity, long id, boolean byGroup, String title, DateValue month,
            String... emails)
    {
        ExportTask task = new ExportTask(activity, ExportType.Export, id, title, month, 0, emails);
        task.byGroup = byGroup;
        SettingsPreferenceBase.CheckDialogRecommendedForm(activity, SettingsPreferenceBase.RECOMMENDED_FORM_TITLE,
                SettingsPreferenceBase.RECOMMENDED_FORM, () -> new Thread(task).start());
    }

    /**
     * Adds optional columns to the table
     *
     * @param cursor
     *            Cursor which has the information to export
     * @param table
     *            Table to add the optional columns to
     */
    public static void addOptionalColumns(Cursor cursor, SheetColumns table)
    {
        int column_index_ldc;
        int column_index_ts;
        boolean has_hours_ldc = false, has_hours_ts = false;

        if (cursor.moveToFirst())
        {
            //Initialize the column indexes
            column_index_ldc = cursor
                    .getColumnIndexOrThrow("HoursLDC");
            column_index_ts = cursor
                    .getColumnIndexOrThrow("TSHours");

            try
            {
                do
                {
                    if (cursor.getInt(column_index_ldc) > 0)
                    {
                        has_hours_ldc = true;
                    }
                    if (cursor.getInt(column_index_ts) > 0)
                    {
                        has_hours_ts = true;
                    }
                    if (has_hours_ldc && has_hours_ts)
                    {
                        // Once both kinds are found, the remaining rows cannot change the result.
                        break;
                    }
                }
                while (cursor.moveToNext());
            }
            finally
            {
                //Set-back cursor to the first element
                cursor.moveToFirst();
            }
        }

        if (has_hours_ldc)
        {
            table.addColumn(1.2f, "HoursLDC",
                    R.string.header_hours_ldc);
        }
        if (has_hours_ts)
        {
            table.addColumn(1.2f, "TSHours",
                    R.string.header_hours_ts);
        }
        if (has_hours_ldc || has_hours_ts)
        {
            table.addColumn(1.2f, "Year", R.string.header_hours_credit);
        }
    }
}
