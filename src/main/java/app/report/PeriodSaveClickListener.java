/*
 * Handles the save button of a date-range dialog. It checks the start date, then the end date,
 * then that the start is not after the end. Only after all three pass does it write a
 * ReportSnapshot for the application and reload the publisher list. A failed check simply returns,
 * and a failed save shows the error. The database is opened for each click and closed in finally.
 */
package app.report;

import android.app.AlertDialog;
import android.view.View;

import com.service.common.widgets.EditTextDate;
import com.service.secretary.PublisherListActivity;

import app.util.ErrorLogger;
import com.service.secretary.R;

/**
 * Validates the date range and saves a snapshot for the application. The dialog stays open after
 * any failure.
 */
public final class PeriodSaveClickListener implements View.OnClickListener {
    public final PublisherListActivity activity;

    public final EditTextDate startDate;
    public final EditTextDate endDate;

    public final PublisherListActivity activity2;
    public final long publisherId;
    public final long applicationId;
    public final AlertDialog dialog;

    public PeriodSaveClickListener(
            PublisherListActivity activity, EditTextDate startDate, EditTextDate endDate,
            PublisherListActivity activity2, long publisherId, long applicationId, AlertDialog dialog) {
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.activity2 = activity2;
        this.publisherId = publisherId;
        this.applicationId = applicationId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final EditTextDate startDate = this.startDate;

        final PublisherListActivity activity = this.activity;

        final boolean startValid = startDate.validate(true, true);
        if (startValid) {
            final EditTextDate endDate = this.endDate;

            final boolean endValid = endDate.validate(true, false);

            if (endValid) {
                // An empty end date skips the order check, so a range with only a start date
                // passes. A start later than a non-empty end marks the end field invalid.
                if (!endDate.isEmpty() && startDate.getDate().isAfter(endDate.getDate())) {
                    endDate.setError(activity.getString(R.string.com_Invalid));
                    return;
                }

                final PublisherListActivity activity2 = this.activity2;

                final AppDatabase db = new AppDatabase(activity2, false);

                try {
                    db.open();

                    // startTicks receives the publisher id, and startRecord and endRecord receive
                    // the two dates. endRecord takes whatever getDate returns even when the end
                    // field is empty.
                    ReportSnapshot snapshot = new ReportSnapshot(0);

                    snapshot.startTicks = this.publisherId;
                    snapshot.startRecord = startDate.getDate();
                    snapshot.endRecord = endDate.getDate();

                    db.saveSnapshot(this.applicationId, snapshot);

                    final AlertDialog dialog = this.dialog;
                    // Dismissing comes before the reload, so if reloadList throws after the
                    // snapshot is saved, the error is shown with the dialog already closed.
                    dialog.dismiss();

                    final int mode = PublisherListActivity.listMode;
                    // reloadList is called on activity with activity2 as its argument. Both come
                    // from the constructor.
                    activity.reloadList(activity2);
                } catch (Exception e) {
                    ErrorLogger.showError(e, activity2);
                } finally {
                    db.close();
                }
            }
        }
    }
}
