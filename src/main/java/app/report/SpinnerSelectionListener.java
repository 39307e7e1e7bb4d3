/*
 * Watches the group spinner on the publisher edit screen. When the new-group entry is picked, it
 * opens the new-group dialog and moves the selection off that entry.
 */
package app.report;

import android.view.View;
import android.widget.AdapterView;

import com.service.secretary.PublisherSaveActivity;

import app.util.AppUtils;
import com.service.secretary.R;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PublisherSaveActivity activity;

    public SpinnerSelectionListener(PublisherSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // -2 marks the entry that adds a new item
        if (id == -2L) {
            PublisherSaveActivity activity = this.activity;
            String text = "";
            String title = activity.getString(R.string.com_Group_new);
            // Opens the dialog with empty starting text, the id -2L, the activity passed twice,
            // and the localized new-group title.
            AppUtils.showNewGroupDialog(text, -2L, activity, title, activity);
            // Selection is set to -1 so the new-group entry does not stay chosen while the dialog
            // is open.
            activity.spinner.setSelection(-1);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
