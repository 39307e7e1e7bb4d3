/*
 * Dialog click handler that acts on the text and activity it was built with. Mode 0 passes them to
 * AppUtils.runAction with 7, and any other mode passes them to AppUtils.runDefaultAction. Which
 * button was clicked is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import com.service.secretary.MainActivity;

import app.util.AppUtils;

public final class ActionDialogListener implements DialogInterface.OnClickListener {

    final public int mode;
    final public MainActivity activity;
    final public String text;

    public ActionDialogListener(MainActivity activity, String text, int mode) {

        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch(mode) {

        case 0:
            AppUtils.runAction(activity, text, 7);
            break;

        default:
            AppUtils.runDefaultAction(activity, text);
            break;
    }
    }
}
