/*
 * Turns a button press into a second, confirming dialog. Whichever button was pressed, it shows an
 * alert with the delete message, and its OK and Cancel buttons hand this object to
 * ConfirmClickListener with action 1 and 0.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.service.secretary.R;

import app.util.AppUtils;

public final class DeleteConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final NewGroupCallback callback;
    public final long groupId;
    public final Activity activity;
    public final String title;

    /**
     * groupId and callback are read later by ConfirmClickListener when the user confirms or
     * cancels.
     */
    public DeleteConfirmDialogListener(Activity host, String dialogTitle, NewGroupCallback groupCallback, long id)
    {
        activity = host;
        title = dialogTitle;
        callback = groupCallback;
        groupId = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        (new AlertDialog.Builder(activity)).setTitle(title).setIcon(AppUtils.getDrawable(activity, R.drawable.ic_alert)).setMessage(R.string.com_deleteRecord_2).setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, 1)).setNegativeButton(android.R.string.cancel, new ConfirmClickListener(this, 0)).show();
    }
}
