/*
 * Handles a dialog button press by running one of several actions chosen by kind, fixed at
 * construction, with target holding whatever that action works on. The runtime type of target must
 * match the kind, since each branch casts it without checking. Kinds 0 and 1 forward to group and
 * contact-button callbacks, 2 runs a pending export, 3 composes a feedback email, 4 deletes an
 * attendance row and 5 saves a blank snapshot for a publisher. Kinds 4 and 5 open their own
 * AppDatabase and close it in a finally block. The which argument matters only for kind 1.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.AttendanceListActivity;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.ServiceDetailSave;
import com.service.secretary.R;

import app.loader.FeedbackRequest;
import app.preferences.ChoiceStore;
import app.preferences.PendingExport;
import app.report.AppDatabase;
import app.report.PublisherDeleteClickListener;
import app.report.ReportSnapshot;
import app.report.ServiceDetailClickListener;
import app.util.ErrorLogger;
import app.text.StringUtils;
import app.view.ClickListener;

public final class ActionClickListener
    implements android.content.DialogInterface.OnClickListener
{
    /**
     * Selects the branch in onClick; values outside 0 to 5 fall to the default branch.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (kind)
        {
        // Any kind not listed below clears the credit hours in the service detail and redraws
        // it.
        default:
        {
            // A kind such as -1 or 6 reaches here, so target must then be a
            // ServiceDetailClickListener. All four fields are reset before updateViews, so the
            // redraw shows the cleared values.
            ServiceDetailSave servicedetail = ((ServiceDetailClickListener)target).serviceDetail;
            servicedetail.assignmentHours = 0;
            servicedetail.assignmentNotes = "";
            servicedetail.schoolHours = 0;
            servicedetail.schoolNotes = "";
            servicedetail.updateViews();
            return;
        }

        case 0: // '\0'
        {
            NewGroupCallback callback = (NewGroupCallback)target;
            // A plain NewGroupCallback has no cancel hook, so it is skipped without any call.
            if (callback instanceof GroupCallback)
            {
                ((GroupCallback)callback).onCancel();
            }
            return;
        }

        case 1: // '\001'
            // which is the chosen item: 0 picks a contact, 1 clears it, anything else opens the
            // current one. Every branch returns, so nothing falls through into case 2.
            switch (which)
            {
            default:
                ((ButtonContact)((ClickListener)target).button).openContact();
                return;

            case 0:
                ButtonContact.selectContact((ButtonContact)((ClickListener)target).button);
                return;

            case 1:
                ButtonContact buttoncontact = (ButtonContact)((ClickListener)target).button;
                buttoncontact.setContact(null, null);
                return;
            }

        case 2: // '\002'
            ((PendingExport)target).execute();
            return;

        case 3: // '\003'
        {
            FeedbackRequest exportrequest = (FeedbackRequest)target;
            try
            {
                ChoiceStore choicestore = (ChoiceStore)exportrequest.store;
                Activity activity = choicestore.activity;
                // The app version is wrapped in parentheses before being joined with the title to
                // form the subject.
                String subject = StringUtils.join(activity.getString(R.string.pdf_notRecognized_title), " ", " (".concat(ErrorLogger.getAppVersion(choicestore.activity)).concat(")"));
                StringBuilder stringbuilder = new StringBuilder();
                // The body is the send text followed by the file name in parentheses; for example,
                // fileName report.pdf ends it with (report.pdf).
                stringbuilder.append(choicestore.activity.getString(R.string.pdf_notRecognized_send));
                stringbuilder.append(" (");
                stringbuilder.append((String)exportrequest.fileName);
                stringbuilder.append(")");
                String text = stringbuilder.toString();
                Uri uri = choicestore.attachment.uri;
                String[] recipients = new String[] {
                    "feedback@mail.example"
                };
                String title = activity.getString(R.string.pdf_notRecognized_title);
                Intent intent = new Intent("android.intent.action.SEND");
                // The attachment and the read-URI grant are added only when a URI exists, and the
                // grant lets the receiving mail app open the file. Without a URI the mail carries
                // text only.
                if (uri != null)
                {
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                ErrorLogger.sendEmail(intent, activity, title, subject, text, recipients);
            }
            catch (Exception exception)
            {
                // Any failure while building or sending the mail is logged against the store's
                // activity instead of escaping the click handler.
                ErrorLogger.logError(exception, ((ChoiceStore)exportrequest.store).activity);
            }
            return;
        }

        case 4: // '\004'
        {
            AttendanceListActivity attendancelistactivity = (AttendanceListActivity)target;
            AppDatabase attendancestatusutils = new AppDatabase(attendancelistactivity, false);
            boolean deleted = false;
            try
            {
                attendancestatusutils.open();
                // deleted stays false if open or delete throws, so the list is reloaded only after
                // a real removal.
                deleted = attendancestatusutils.delete("attendance", attendancelistactivity.selectedRow.getLong("_id"));
            }
            catch (Exception exception)
            {
                ErrorLogger.logError(exception, attendancelistactivity);
            }
            finally
            {
                // close runs whether the delete succeeded or threw.
                attendancestatusutils.close();
            }
            if (deleted)
            {
                attendancelistactivity.attendanceList.reload();
            }
            return;
        }

        case 5: // '\005'
        {
            PublisherDeleteClickListener listener = (PublisherDeleteClickListener)target;
            PublisherListActivity context = listener.context;
            PublisherListActivity activity = listener.activity;
            AppDatabase attendancestatusutils = new AppDatabase(context, false);
            try
            {
                attendancestatusutils.open();
                // The snapshot carries publisherId in startTicks and new DateValue objects for
                // both ends, and is saved under applicationId.
                ReportSnapshot snapshot = new ReportSnapshot(0);
                snapshot.startTicks = listener.publisherId;
                snapshot.startRecord = new DateValue();
                snapshot.endRecord = new DateValue();
                attendancestatusutils.saveSnapshot(listener.applicationId, snapshot);
            }
            catch (Exception exception)
            {
                ErrorLogger.logError(exception, context);
            }
            finally
            {
                attendancestatusutils.close();
                // reloadList runs after close even when saving failed, so the list is redrawn
                // whether or not the save worked.
                activity.reloadList(context);
            }
            return;
        }
        }
    }
}
