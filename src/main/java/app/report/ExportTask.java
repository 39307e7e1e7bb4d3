package app.report;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.PublisherDetailActivity;
import com.service.secretary.preferences.ExportPreference;

import app.util.ErrorLogger;
import app.date.DateUtils;
import app.export.ExportFolder;
import app.export.ExportType;
import app.ui.DateValue;
import app.util.AppUtils;

/**
 * Which constructor is called selects the export. The two constructors differ only in parameter
 * order: kind 0 builds the group's S21 through createS21, and kind 1 goes through
 * PublisherReportFragment.exportReport.
 */
public final class ExportTask implements Runnable
{
  public final int kind;

  public final ExportType callback;
  public final DateValue month;
  public final Activity activity;
  public final String[] emails;
  public final String title;
  public final long groupId;
  public final int option;

  public ExportTask(Activity iContext, ExportType iCallback, long iGroupId, String iFamily, DateValue iMonth, int iOption, String[] iEmails)
  {
    kind = 0;
    callback = iCallback;
    month = iMonth;
    activity = iContext;
    emails = iEmails;
    title = iFamily;
    groupId = iGroupId;
    option = iOption;
  }

  public ExportTask(Activity iContext, ExportType iCallback, long iGroupId, DateValue iMonth, int iOption, String iFamily, String[] iEmails)
  {
    kind = 1;
    activity = iContext;
    callback = iCallback;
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
          ErrorLogger.showMessage(activity, 2131755669);
        else
        {
          ExportFolder folder = ExportPreference.GetExportS21Folder(activity);

          // An unavailable folder or an unwritable file ends the task without a message.
          if (folder.isAvailable(activity))
          {
            ExportFolder file = ExportPreference.GetS21File(activity);

            if (file.canWrite(activity, true))
            {
              ErrorLogger.showMessage(activity, 2131755320);
              AttendanceStatusUtils db = new AttendanceStatusUtils(activity, true);

              Cursor cursor = null;
              Bitmap b = null;

              try
              {
                db.open();
                cursor = db.queryPublisher(groupId, true);

                // Nothing is exported when the query has no rows. The thumbnail comes from the
                // first row.
                if (cursor != null && cursor.moveToFirst())
                {
                  Uri path = DateUtils.createS21(this.activity, groupId, title, month, option, cursor, file, folder, false);

                  if (path != null)
                  {
                    // Without contacts permission the notification gets a null bitmap.
                    if (AppUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS))
                      b = ButtonContact.loadPhoto(activity, Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("thumbnailUri"))));

                    String shortDate = DateUtils.formatPeriod(this.activity, month, option);
                    // Uses the same base and group as kind 1, so both kinds give one notification
                    // id per group.
                    int notificationId = AppUtils.notificationId(10000, groupId);
                    AppUtils.createNotificationChannel(activity, "S21", 2131755502, 2131230931, -5);

                    ErrorLogger.showExportNotification
                    (
                      callback,
                      path,
                      this.activity,
                      title,
                      shortDate,
                      notificationId,
                      2131230931,
                      b,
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
            ErrorLogger.showToast(activity, activity.getString(2131755320), Toast.LENGTH_SHORT);
            int mode = PublisherDetailActivity.currentMode;
            AttendanceStatusUtils db = new AttendanceStatusUtils(activity, true);
            Bitmap b;

            // The database is released right after the photo loads, before the export starts.
            try
            {
              db.open();
              b = PublisherDetailActivity.loadPhoto(groupId, db, activity);
            }
            finally
            {
              db.release();
            }

            // start export
            String shortDate = DateUtils.formatPeriod(activity, month, option);
            Uri path = PublisherReportFragment.exportReport(activity, groupId, title, shortDate, month, option, folder, false);
            int notificationId = AppUtils.notificationId(10000, groupId);
            AppUtils.createNotificationChannel(activity, "S21", 2131755502, 2131230931, -5);

            ErrorLogger.showReportNotification
            (
              callback,
              path,
              activity,
              title,
              shortDate,
              notificationId,
              2131230931,
              b,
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
}
