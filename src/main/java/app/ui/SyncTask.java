/*
 * A background task that imports contacts, disables notifications and commits. On the UI thread it
 * then reloads the main screen after a successful import and checks authentication. The activity
 * and host are held weakly, so the work is skipped for a collected activity and the follow-up
 * steps are skipped for collected references.
 */
package app.ui;

import android.app.Activity;
import android.database.SQLException;
import android.os.AsyncTask;

import com.service.common.security.AuthenticationActivity;
import com.service.secretary.MainActivity;
import com.service.secretary.MyApplication;

import java.lang.ref.WeakReference;

import app.db.ImportHost;
import app.report.AppDatabase;
import app.util.AppUtils;
import app.util.ErrorLogger;

public final class SyncTask
    extends AsyncTask
{
    public final WeakReference activityRef;
    public final WeakReference callbackRef;

    public SyncTask(MyApplication myapplication, Activity activity, ImportHost importhost)
    {
        activityRef = new WeakReference(activity);
        callbackRef = new WeakReference(importhost);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean result = false;
        if (activityRef != null)
        {
            Activity activity = (Activity)activityRef.get();
            if (activity != null)
            {
                boolean imported = true;
                AppDatabase attendancestatusutils = null;
                try
                {
                    attendancestatusutils = MyApplication.openDatabase(activity, false);
                    if (!attendancestatusutils.importContacts())
                    {
                        // When the import fails and the database reports missing contacts
                        // permission, READ_CONTACTS is requested from the activity with the given
                        // request code.
                        if (attendancestatusutils.needsContactsPermission())
                        {
                            AppUtils.requestPermission(24219, activity, "android.permission.READ_CONTACTS");
                        }
                        imported = false;
                    }
                    // The import result is kept even if the following steps fail
                    result = imported;
                    attendancestatusutils.setNotifyEnabled(false);
                    attendancestatusutils.commit();
                }
                catch (SQLException sqlexception)
                {
                    // Only SQLException is caught. result then keeps whatever was assigned before
                    // the failure, which is false if the import itself threw.
                    ErrorLogger.logError(sqlexception, activity);
                }
                finally
                {
                    if (attendancestatusutils != null)
                    {
                        // release, not close, ends this handle, and only when openDatabase
                        // returned one.
                        attendancestatusutils.release();
                    }
                }
            }
        }
        return Boolean.valueOf(result);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // result is never null, since doInBackground always returns a Boolean.
        boolean imported = ((Boolean)result).booleanValue();
        if (callbackRef != null)
        {
            ImportHost importhost = (ImportHost)callbackRef.get();
            // MainActivity reloads only when the import succeeded. The host must be a
            // MainActivity, since the cast is unchecked.
            if (importhost != null && imported)
            {
                ((MainActivity)importhost).reloadData(false, true);
            }
        }
        if (activityRef != null)
        {
            Activity activity = (Activity)activityRef.get();
            if (activity != null)
            {
                // Authentication is checked after every run while the activity is alive, whether
                // or not the import succeeded.
                AuthenticationActivity.checkAuthentication(activity);
            }
        }
    }
}
