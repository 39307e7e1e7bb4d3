/*
 * Dialog button handler that, whichever button was pressed, calls reloadData on the activity with
 * two flags fixed at construction.
 */
package app.report;

import android.content.DialogInterface;

import com.service.secretary.MainActivity;

public final class ReloadClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final boolean showClosedPublisher;
    public final boolean showMonth;

    public ReloadClickListener(MainActivity activity, boolean active, boolean month)
    {
        this.activity = activity;
        // The active argument is stored as showClosedPublisher.
        this.showClosedPublisher = active;
        this.showMonth = month;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.reloadData(showClosedPublisher, showMonth);
    }
}
