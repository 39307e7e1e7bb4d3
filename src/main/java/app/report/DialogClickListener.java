/*
 * Handles button presses in dialogs shown by the publisher edit screen, choosing one of three
 * actions from the constructor mode: ask for a PIN, leave without saving, or save.
 */
package app.report;

import android.content.DialogInterface;
import android.content.Intent;

import com.service.secretary.PublisherSaveActivity;

import app.util.AppUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PublisherSaveActivity activity;

    public DialogClickListener(PublisherSaveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Passes the activity and the request code 1928 on to AppUtils.requestPin.
                AppUtils.requestPin(this.activity, 1928);
                break;
            case 1:
                // Result code 0 is Activity.RESULT_CANCELED. The intent still carries
                // actionBarRefresh so the caller can decide whether to refresh its action bar.
                Intent intent = new Intent();
                intent.putExtra("ActionBarRefresh", this.activity.actionBarRefresh);
                this.activity.setResult(0, intent);
                this.activity.finish();
                break;
            // Every mode other than 0 and 1 saves.
            default:
                this.activity.save();
        }

    }
}
