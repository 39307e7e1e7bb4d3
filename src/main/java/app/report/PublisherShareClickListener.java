/*
 * Builds a plain-text summary of the publisher being edited and hands it to a share action. The
 * name comes from the first, middle and last name fields, joined by AppUtils.formatName. The text
 * has four numbered lines: name, birth date, baptism date, and one date that depends on which of
 * the two date fields this listener holds is filled.
 */
package app.report;

import android.view.View;

import com.service.common.widgets.EditTextDate;
import com.service.secretary.PublisherSaveActivity;

import app.util.ErrorLogger;
import app.text.StringUtils;
import app.util.AppUtils;
import com.service.secretary.R;

public final class PublisherShareClickListener implements View.OnClickListener {
    public final PublisherSaveActivity activity;
    public final EditTextDate fromDate;
    public final EditTextDate toDate;

    public PublisherShareClickListener(PublisherSaveActivity activity, EditTextDate fromDate, EditTextDate toDate) {
        this.activity = activity;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public final void onClick(View v) {
        String firstName = this.activity.firstNameText.getText().toString();
        String middleName = this.activity.middleNameText.getText().toString();
        String lastName = this.activity.lastNameText.getText().toString();
        PublisherSaveActivity activity = this.activity;
        String name = AppUtils.formatName(activity, firstName, middleName, lastName);
        StringBuilder builder = new StringBuilder("1. ");
        builder.append(name);
        builder.append("\n");
        builder.append("2. ");
        String label = activity.getString(R.string.loc_BirthDate);
        String value = activity.birthDate.toString();
        // StringUtils.formatField joins each localized label with its value. The dates are passed
        // as their toString() text.
        String line = StringUtils.formatField(activity, label, value);
        builder.append(line);
        builder.append("\n");
        builder.append("3. ");
        label = activity.getString(R.string.loc_BaptismDate);
        value = activity.baptismDate.toString();
        line = StringUtils.formatField(activity, label, value);
        builder.append(line);
        builder.append("\n");
        if (this.fromDate.isEmpty()) {
            builder.append("4. ");
            label = activity.getString(R.string.loc_removed);
            value = this.toDate.toString();
            line = StringUtils.formatField(activity, label, value);
            builder.append(line);
        } else {
            builder.append("4. ");
            label = activity.getString(R.string.loc_reinstated);
            value = this.fromDate.toString();
            line = StringUtils.formatField(activity, label, value);
            builder.append(line);
        }

        String text = builder.toString();
        // The formatted name is passed twice, ahead of the text.
        ErrorLogger.shareText(activity, name, name, text);
    }
}
