/*
 * Dispatches a dialog button or list click to one of eleven behaviours, chosen by the action code.
 * Each behaviour uses the two stored objects as its inputs. Each case casts first and second to
 * the types that case needs, so the code and the objects must be paired correctly at construction
 * or onClick fails with a ClassCastException. Cases that take a list position use the which
 * argument as an index into a list held in first.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.api.services.drive.model.File;
import com.service.secretary.AttendanceListActivity;
import com.service.secretary.CardAttendance;
import com.service.secretary.CardReportCongregationTotal;
import com.service.secretary.CardReportPublisher;
import com.service.secretary.MainActivity;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.R;

import app.drive.DriveBackupHelper;
import app.notification.BaptizedReminder;
import app.ui2.DateSetHandler;
import html.HtmlBuilder;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DialogAction implements DialogInterface.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * Keeps the objects in argument order; the action code selects how onClick reads them.
     */
    public DialogAction(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target;
        final Object receiver;
        switch (this.action) {
            // Passes the picker's year, zero-based month and day to the date handler held in
            // first.
            case 0:
                receiver = this.first;
                final DatePicker datePicker = (DatePicker) this.second;
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int dayOfMonth = datePicker.getDayOfMonth();
                ((DateSetHandler) receiver).onDateSet(datePicker, year, month, dayOfMonth);
                return;
            case 1:
                receiver = this.first;
                // Drops the builder's first character before sharing, so the builder must hold at
                // least one character or substring throws.
                final String text = ((StringBuilder) this.second).substring(1);
                AppUtils.shareText((MainActivity) receiver, text);
                return;
            case 2:
                target = this.first;
                // Renders the built HTML into plain text, so the share target receives text
                // without tags.
                final String html = Html.fromHtml(((HtmlBuilder) this.second).toString()).toString();
                AppUtils.shareText((Context) target, html);
                return;
            case 3:
                receiver = this.first;
                final Activity activity = (Activity) receiver;
                // Opens the new-group dialog with an empty name and the new-group title, and
                // reports back to the callback held in second.
                AppUtils.showNewGroupDialog("", -2L, activity, activity.getString(R.string.com_Group_new), (NewGroupCallback) this.second);
                return;
            case 4:
                receiver = this.first;
                final String input = ((EditText) receiver).getText().toString();
                ((OkListener) this.second).onOkClicked(0, input);
                return;
            case 5:
                receiver = this.first;
                // The clicked position selects a Drive file from the list in first, which the
                // helper in second then opens.
                final File file = (File) ((List) receiver).get(which);
                DriveBackupHelper helper = (DriveBackupHelper) this.second;
                DriveBackupHelper.openFile(helper, file);
                return;
            case 6:
                // The clicked position indexes the label list; the chosen label is set before
                // save reads it.
                final int attendanceResId = ((LabelItem) ((ArrayList) this.first).get(which)).resId;
                target = this.second;
                ((CardAttendance) target).selectedOption = attendanceResId;
                // The activity's selection is reset to -1 only when save succeeds; refresh
                // runs either way.
                if (((CardAttendance) target).save(false)) {
                    receiver = ((CardAttendance) target).activity;
                    if (receiver instanceof AttendanceListActivity) {
                        final AttendanceListActivity attendanceListActivity = (AttendanceListActivity) receiver;
                        attendanceListActivity.selectedPosition = -1;
                    }
                }
                ((CardAttendance) target).refresh();
                return;
            case 7:
                // Same flow as the attendance case: set the label, reset the main activity's
                // selection only when applyLabel succeeds, then refresh.
                final int totalResId = ((LabelItem) ((ArrayList) this.first).get(which)).resId;
                target = this.second;
                ((CardReportCongregationTotal) target).labelResId = totalResId;
                if (((CardReportCongregationTotal) target).applyLabel()) {
                    receiver = ((CardReportCongregationTotal) target).activity;
                    if (receiver instanceof MainActivity) {
                        final MainActivity mainActivity = (MainActivity) receiver;
                        mainActivity.selectedPosition = -1;
                    }
                }
                ((CardReportCongregationTotal) target).refresh();
                return;
            case 8:
                // Sets the chosen label on the publisher card; no save or refresh step follows
                // here.
                final int publisherResId = ((LabelItem) ((ArrayList) this.first).get(which)).resId;
                ((CardReportPublisher) this.second).setLabel(publisherResId);
                return;
            case 9:
                final MainActivity host = (MainActivity) this.second;
                // Dismisses the newly-baptized reminder notification, then stores a true flag in
                // the preferences held in first; apply writes asynchronously.
                AppUtils.cancelNotification(host, BaptizedReminder.NOTIFICATION_ID);
                ((SharedPreferences) this.first).edit().putBoolean("AlarmNewlyBaptized", true).apply();
                return;
            default:
                // Any other action code reloads the publisher list, passing the activity held in
                // first.
                target = this.first;
                final PublisherListActivity publisherListActivity = (PublisherListActivity) target;
                ((PublisherListActivity) this.second).reloadList(publisherListActivity);
        }
    }

    // Stores the two objects the other way round
    public DialogAction(Object second, Object first, int action, boolean swapped) {
        // Callers pass second before first; the boolean only selects this overload and is not
        // stored.
        this.action = action;
        this.second = second;
        this.first = first;
    }
}
