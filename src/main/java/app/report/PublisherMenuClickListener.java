/*
 * Handles a choice from one of three publisher menus, chosen by option. Option 0 applies the
 * picked group to the list, 1 sends the reminder message by email or SMS to a set of publishers,
 * and any other value acts on the selected publisher alone. items is the list the dialog showed,
 * and which indexes into it. Each entry is read as a ContactGroup, whose groupId is either a real
 * group or an action code such as 101 or 102.
 */
package app.report;

import android.content.DialogInterface;

import com.service.secretary.PublisherListActivity;
import com.service.secretary.preferences.GeneralPreference;

import java.util.ArrayList;

import app.util.AppUtils;
import app.db.ContactGroup;
import app.util.ErrorLogger;
import com.service.secretary.R;

public final class PublisherMenuClickListener implements DialogInterface.OnClickListener {
    public final int option;
    public final PublisherListActivity activity;
    public final ArrayList items;

    public PublisherMenuClickListener(PublisherListActivity activity, ArrayList items, int option) {
        this.option = option;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ArrayList items = this.items;
        final PublisherListActivity activity = this.activity;

        switch (option) {
            case 0:
                // which must be a valid index into items. The chosen id is set on the activity
                // first, and applyGroup then runs with it in place.
                activity.groupId = ((ContactGroup) items.get(which)).groupId;
                activity.applyGroup();
                break;
            case 1:
                if (true) {
                    // In the bulk menu, 102 sends email and 101 sends SMS, and any other id does
                    // nothing. Both turn activity.reminderIds into recipients through
                    // collectValues, using the Email or PhoneMobile column.
                    switch (((ContactGroup) items.get(which)).groupId) {
                        case 102:
                                {
                                    final String email = activity.reminderIds;
                                    final String subject = activity.getString(R.string.loc_report);
                                    final String message = GeneralPreference.GetMessageRemind(activity);

                                    // Email also gets the report string as its subject, while the
                                    // SMS below sends only the message.
                                    ErrorLogger.sendEmail(activity, activity.collectValues(email, "Email"), subject, message);
                                }
                            break;
                        case 101:
                            {
                                final String number = activity.reminderIds;
                                final String message = GeneralPreference.GetMessageRemind(activity);

                                ErrorLogger.sendSms(activity, activity.collectValues(number, "PhoneMobile"), message);
                            }
                            break;
                    }
                }
                break;
            default:
                if (true) {
                    // The reminder text comes from preferences and is the body for every action on
                    // a single publisher.
                    final String message = GeneralPreference.GetMessageRemind(activity);

                    // For a single publisher, 101 sends an SMS and 102 an email to the selected
                    // row's PhoneMobile or Email. 103 shares the text under the reminder title,
                    // and 104 sends through AppUtils.sendMessage. Any other id does nothing.
                    switch (((ContactGroup) items.get(which)).groupId) {
                        case 101:
                            if (true) {
                                final String number = activity.selectedRow.getString("PhoneMobile");
                                ErrorLogger.sendSms(activity, number, message);
                            }
                            break;
                        case 102:
                            if (true) {
                                final String email = activity.selectedRow.getString("Email");
                                final String subject = activity.getString(R.string.loc_report);

                                ErrorLogger.sendEmail(activity, email, subject, message);
                            }
                            break;
                        case 103:
                            if (true) {
                                final int mode = PublisherListActivity.listMode;

                                final String subject = activity.getString(R.string.loc_report);
                                final String text = GeneralPreference.GetMessageRemind(activity);

                                ErrorLogger.shareText(activity, activity.getString(R.string.loc_reminder_send), subject, text);
                            }
                            break;
                        case 104:
                            if (true) {
                                final String number = activity.selectedRow.getString("PhoneMobile");
                                // Only 104 catches and logs its own exception; a failure in the
                                // other sends is not caught here.
                                try {
                                    AppUtils.sendMessage(activity, number, GeneralPreference.GetMessageRemind(activity));
                                } catch (Exception e) {
                                    ErrorLogger.logError(e, activity);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
}
