/*
 * Dialog button handler for the publisher detail screen, with the mode picking the action. Mode 0
 * deletes the publisher and its data and closes the screen with result state -1. Mode 1 opens the
 * service report, first asking whether to replace an existing service for the publisher's date.
 * Modes 2 and 3 are the listeners handed to that replace dialog.
 */
package app.report;

import android.content.DialogInterface;
import android.os.Bundle;

import com.service.secretary.PublisherDetailActivity;
import com.service.secretary.PublisherSaveActivity;
import com.service.secretary.ServiceDetailSave;
import app.util.ErrorLogger;
import app.ui.DateValue;

public final class PublisherDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final PublisherDetailActivity activity;

    public PublisherDialogListener(PublisherDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final PublisherDetailActivity activity = this.activity;

        switch (mode) {
            case 0:
                int state = PublisherDetailActivity.lastResultState;

                boolean success = false;

                // The database is opened inside try and closed in finally, so it closes even when
                // a step throws.
                AppDatabase db = new AppDatabase(activity, false);

                try {
                    db.open();
                    final long id = activity.publisherId;

                    // Related records are removed only after the publisher row delete returns
                    // true; if a later step throws, success stays false and the screen stays open.
                    if (db.delete("publishers", id)) {
                        PublisherSaveActivity.onPublisherDeleted(id, db.database);
                        db.deletePublisherData(id);
                        success = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, activity);
                } finally {
                    db.close();
                }

                boolean delete = success;

                if (delete) {
                    activity.resultState = -1;
                    activity.deliverResult();
                    activity.finish();
                }

                break;
            case 1:
                Bundle args = activity.publisherData;

                // Publishers from another congregation skip the existing-service check.
                if (args.getInt("OtherCongregation") != 1) {
                    final DateValue date = new DateValue(args);

                    if (activity.getServiceStore().hasService(date)) {
                        ServiceDetailSave.showReplaceDialog(activity, date, new PublisherDialogListener(activity, 2), new PublisherDialogListener(activity, 3));
                        break;
                    }
                }

                activity.openServiceReport();
                break;
            case 2:
                // Request code 3 comes back to the activity's onActivityResult.
                activity.startActivityForResult(ServiceDetailSave.createIntent(activity, activity.publisherData, false), 3);
                break;
            default:
                state = PublisherDetailActivity.lastResultState;
                activity.openServiceReport();

                break;
        }
    }

}
