/*
 * Click handler for the publisher edit screen with two roles set by mode. Mode 0 turns protection
 * off. Any other mode reacts to the disfellowshipped checkbox: it undoes the toggle when that
 * field is protected, and otherwise updates the snapshot's start and end records and refreshes the
 * views.
 */
package app.report;

import android.view.View;

import com.service.secretary.PublisherSaveActivity;

import app.util.AppUtils;

public final class PublisherSaveClickListener implements View.OnClickListener {
    public PublisherSaveClickListener(PublisherSaveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    public final PublisherSaveActivity activity;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                PublisherSaveActivity activity = this.activity;
                PublisherSaveActivity.Protection(activity, false);
                break;
            default:
                PublisherSaveActivity activity2 = this.activity;
                // Read after the click has already toggled the box, so isChecked is the new state.
                boolean isChecked = activity2.disfellowshippedCheckBox.isChecked();
                // For a protected field the toggle is reverted. Protection is then enabled when
                // the box had just been checked or when the snapshot already has a start record.
                if(AppUtils.isProtected(activity2.disfellowshippedCheckBox, "disfellowshipped", activity2.protectedFields)) {
                    activity2.disfellowshippedCheckBox.setChecked(!isChecked);
                    PublisherSaveActivity.Protection(activity2, isChecked || !activity2.snapshot.startRecord.isEmpty());
                } else {
                    // Checking sets only the end record, from totalRecord. Unchecking also moves
                    // startTicks to endTicks and takes the start record from summaryRecord.
                    if(isChecked) {
                        activity2.snapshot.endRecord = activity2.snapshot.totalRecord.copy();
                    } else {
                        activity2.snapshot.startTicks = activity2.snapshot.endTicks;
                        activity2.snapshot.startRecord = activity2.snapshot.summaryRecord.copy();
                        activity2.snapshot.endRecord = activity2.snapshot.totalRecord.copy();
                    }

                    // Runs only on the unprotected path, after the snapshot has changed, so the
                    // screen shows the new records.
                    activity2.updateViews();
                }
        }


    }
}
