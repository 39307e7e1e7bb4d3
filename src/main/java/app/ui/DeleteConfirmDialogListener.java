package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.AppUtils;

/**
 * Opens a second dialog asking to confirm deletion of groupId, shown under the given title.
 */
public final class DeleteConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final NewGroupCallback callback;
    public final long groupId;
    public final Activity activity;
    public final String title;

    public DeleteConfirmDialogListener(Activity host, String dialogTitle, NewGroupCallback groupCallback, long id)
    {
        activity = host;
        title = dialogTitle;
        callback = groupCallback;
        groupId = id;
    }

    /**
     * The positive button passes 1 (delete) to ConfirmClickListener and the negative passes 0
     * (cancel).
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        (new AlertDialog.Builder(activity)).setTitle(title).setIcon(AppUtils.getDrawable(activity, 0x7f080069)).setMessage(0x7f1000dd).setPositiveButton(0x104000a, new ConfirmClickListener(this, 1)).setNegativeButton(0x1040000, new ConfirmClickListener(this, 0)).show();
    }
}
