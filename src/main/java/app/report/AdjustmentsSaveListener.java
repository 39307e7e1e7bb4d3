/*
 * Dialog button handler for the adjustments detail screen. Mode 0 deletes the adjustments rows,
 * with Year and Month bound from DbUtils.dateArgs(1, date). Only when db.delete reports success
 * does it clear hasData, return RESULT_OK with a "HasData" extra of false and close the screen.
 * Any other mode returns RESULT_CANCELED and closes.
 */
package app.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.service.secretary.AdjustmentsDetailSave;
import app.db.DbUtils;
import app.util.ErrorLogger;
import app.ui.DateValue;

public final class AdjustmentsSaveListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final AdjustmentsDetailSave activity;

    public AdjustmentsSaveListener(AdjustmentsDetailSave activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final AdjustmentsDetailSave activity = this.activity;

        switch (mode) {
            case 0:
                int state = AdjustmentsDetailSave.sharedState;

                boolean success = false;

                try {
                    AppDatabase db = activity.getDatabase();
                    final DateValue date = activity.date;

                    // An exception is logged and leaves success false, so the screen stays open
                    // and hasData keeps its value.
                    success = db.delete("adjustments", "Year=? AND Month=?", DbUtils.dateArgs(1, date));
                } catch (Exception e) {
                    ErrorLogger.logError(e, activity);
                }

                boolean delete = success;

                if (delete) {
                    activity.hasData = false;

                    final Intent intent = new Intent();
                    intent.putExtra("HasData", activity.hasData);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

                break;
            default:
                state = AdjustmentsDetailSave.sharedState;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();

                break;
        }
    }

}
