/*
 * Runs the choice made in the delete confirmation that DeleteConfirmDialogListener builds. Action
 * 0 cancels through the owner's callback; any other action deletes the owner's group and, on
 * success, refreshes the owning activity.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Button handler of the delete confirmation. The action comes from this.action, fixed at
 * construction, not from the clicked button index.
 */
public final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final DeleteConfirmDialogListener owner;
    public final int action;

    public ConfirmClickListener(DeleteConfirmDialogListener listener, int confirmAction)
    {
        action = confirmAction;
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (this.action)
        {
            case 0: // '\0'
                NewGroupCallback callback = owner.callback;
                if (callback instanceof GroupCallback)
                {
                    ((GroupCallback)callback).onCancel();
                }
                break;

            default:
                // The callback must be a GroupCallback here, since the cast is unchecked. The
                // refresh happens only when onDeleteGroup returns true and the activity implements
                // RefreshCallback.
                if (((GroupCallback)owner.callback).onDeleteGroup(owner.groupId) && (owner.activity instanceof RefreshCallback))
                {
                    ((RefreshCallback)owner.activity).refresh();
                    return;
                }
                break;
        }
    }
}
