package app.ui;

import android.content.DialogInterface;

/**
 * Button handler of the delete confirmation. The action comes from this.which, fixed at
 * construction, not from the clicked button index.
 */
public final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final DeleteConfirmDialogListener owner;
    public final int which;

    public ConfirmClickListener(DeleteConfirmDialogListener deleteconfirmdialoglistener, int i)
    {
        which = i;
        owner = deleteconfirmdialoglistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (this.which)
        {
            case 0: // '\0'
                NewGroupCallback newgroupcallback = owner.callback;
                if (newgroupcallback instanceof GroupCallback)
                {
                    ((GroupCallback)newgroupcallback).onCancel();
                }
                break;

            // Any non-zero value deletes. The callback must be a GroupCallback because the cast is
            // unchecked. Refresh happens only after a successful delete.
            default:
                if (((GroupCallback)owner.callback).onDeleteGroup(owner.groupId) && (owner.activity instanceof RefreshCallback))
                {
                    ((RefreshCallback)owner.activity).refresh();
                    return;
                }
                break;
        }
    }
}
