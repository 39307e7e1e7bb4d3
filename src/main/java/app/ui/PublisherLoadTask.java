/*
 * A background task that imports contacts through a database opened from the activity. On the UI
 * thread it then reloads the publisher lists and shows a success toast. The activity is held
 * weakly; if it has been collected, doInBackground returns false and onPostExecute does nothing.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.service.secretary.MyApplication;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.R;

import java.lang.ref.WeakReference;

import app.report.AppDatabase;
import app.report.PublisherListFragment;
import app.report.PublisherListState;
import app.util.ErrorLogger;

public final class PublisherLoadTask
    extends AsyncTask
{
    public final WeakReference activityRef;

    public PublisherLoadTask(PublisherListActivity publisherlistactivity)
    {
        activityRef = new WeakReference(publisherlistactivity);
    }

    @Override
    protected final Object doInBackground(Object objects[])
    {
        if (activityRef != null)
        {
            Activity activity = (Activity)activityRef.get();
            if (activity != null)
            {
                AppDatabase attendancestatusutils = MyApplication.openDatabase(activity, false);
                try
                {
                    // The import result is returned. An exception is logged and leads to the false
                    // at the end, and close runs in either case.
                    return Boolean.valueOf(attendancestatusutils.importContacts());
                }
                catch (Exception exception)
                {
                    ErrorLogger.logError(exception, activity);
                }
                finally
                {
                    attendancestatusutils.close();
                }
            }
        }
        return Boolean.FALSE;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if (activityRef == null)
        {
            return;
        }
        Activity activity = (Activity)activityRef.get();
        if (activity == null)
        {
            return;
        }
        boolean updated = false;
        if (activity instanceof PublisherHost)
        {
            // An activity implementing PublisherHost is taken to be a PublisherListActivity, since
            // the cast is unchecked.
            PublisherListActivity publisherlistactivity = (PublisherListActivity)(PublisherHost)activity;
            PublisherListState state = publisherlistactivity.publisherState;
            if (state != null)
            {
                PublisherListFragment controller = state.list;
                if (controller != null)
                {
                    // Each list is reloaded if present; otherwise its pending flag is set.
                    controller.reload();
                } else
                {
                    state.syncPending = true;
                }
                state = publisherlistactivity.publisherState;
                ReloadableList list = state.list;
                if (list != null)
                {
                    // The second list restarts loading from a new state that it creates itself.
                    list.restartLoading(list.createState());
                } else
                {
                    state.listPending = true;
                }
                // updated is set whenever state exists, even when only pending flags were set.
                updated = true;
            }
        }
        // Without an updated list the toast is only shown while the activity is alive
        if (!updated && (Build.VERSION.SDK_INT < 17 || activity.isDestroyed()))
        {
            return;
        }
        ErrorLogger.showToast(activity, activity.getString(R.string.com_Success), Toast.LENGTH_SHORT);
    }
}
