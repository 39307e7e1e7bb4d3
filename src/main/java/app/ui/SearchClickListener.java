package app.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Runs the search callback for itemId; the callback must implement SearchCallback.
 */
public final class SearchClickListener
    implements android.view.View.OnClickListener
{

    public final boolean keepOpen;
    public final NewGroupCallback callback;
    public final long itemId;
    public final AlertDialog dialog;

    public SearchClickListener(NewGroupCallback groupCallback, long id, boolean stayOpen, AlertDialog alertdialog)
    {
        callback = groupCallback;
        itemId = id;
        keepOpen = stayOpen;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        ((SearchCallback)callback).onSearchClick(itemId);
        // The dialog closes unless keepOpen is set; a null dialog is allowed.
        if (!keepOpen && dialog != null)
        {
            dialog.cancel();
        }
    }
}
