/*
 * Answers the first delete prompt for a publisher by showing a second confirmation with a delete
 * message. That confirmation's listener is an ActionClickListener built with code 5 and this
 * object, so it can reach publisherId and applicationId. Neither the dialog nor the pressed button
 * is read, so any button of the first dialog leads to the confirmation.
 */
package app.report;

import android.content.DialogInterface;

import com.service.secretary.PublisherListActivity;

import app.util.AppUtils;
import app.ui.ActionClickListener;
import com.service.secretary.R;

public final class PublisherDeleteClickListener implements DialogInterface.OnClickListener {
    public final PublisherListActivity activity;
    public final PublisherListActivity context;
    public final long publisherId;
    public final long applicationId;

    public PublisherDeleteClickListener(PublisherListActivity activity, PublisherListActivity context, long publisherId, long applicationId) {
        this.activity = activity;
        this.context = context;
        this.publisherId = publisherId;
        this.applicationId = applicationId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final PublisherListActivity context = this.context;

        final String description = context.getString(R.string.loc_removed);
        final ActionClickListener listener = new ActionClickListener(5, this);

        AppUtils.showConfirm(context, description, context.getString(R.string.com_deleteRecord_2), listener);
    }
}
