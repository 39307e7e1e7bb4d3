/*
 * A backup agent that registers one shared-preferences helper under the key prefhelper. The helper
 * covers the default preferences file and a fixed set of other preference file names. After a
 * restore, the agent strips three keys from the restored default preferences. Both callbacks log
 * any Exception or Error through ErrorLogger instead of letting it escape.
 */
package app.ui;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.util.ErrorLogger;

public abstract class PreferencesBackupAgent
    extends BackupAgentHelper
{

    public final String getPreferencesName()
    {
        // From API 24 the platform reports the default file name. Earlier it is rebuilt as the
        // package name plus _preferences; for example, package a.b gives a.b_preferences.
        if (Build.VERSION.SDK_INT >= 24)
        {
            return PreferenceManager.getDefaultSharedPreferencesName(this);
        } else
        {
            return (new StringBuilder()).append(getPackageName()).append("_preferences").toString();
        }
    }

    @Override
    public void onCreate()
    {
        try
        {
            String files[] = new String[15];
            files[0] = getPreferencesName();
            files[1] = "";
            files[2] = "files2x";
            // Each remaining name is files2x followed by a number, for example files2x0, files2x-1
            // or files2x16. The array size must match the 15 entries filled.
            files[3] = (new StringBuilder("files2x")).append(0).toString();
            files[4] = (new StringBuilder("files2x")).append(-1).toString();
            files[5] = (new StringBuilder("files2x")).append(2).toString();
            files[6] = (new StringBuilder("files2x")).append(4).toString();
            files[7] = (new StringBuilder("files2x")).append(8).toString();
            files[8] = (new StringBuilder("files2x")).append(16).toString();
            files[9] = (new StringBuilder("files2x")).append(128).toString();
            files[10] = (new StringBuilder("files2x")).append(32).toString();
            files[11] = (new StringBuilder("files2x")).append(256).toString();
            files[12] = (new StringBuilder("files2x")).append(512).toString();
            files[13] = (new StringBuilder("files2x")).append(64).toString();
            files[14] = (new StringBuilder("files2x")).append(72).toString();
            // All listed files are handled by this single helper, so a file left out of the array
            // is neither backed up nor restored.
            SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, files);
            addHelper("prefhelper", helper);
            return;
        }
        catch (Exception exception)
        {
            ErrorLogger.logError(exception, this);
            return;
        }
        catch (Error error)
        {
            ErrorLogger.logError(error, this);
        }
    }

    @Override
    public void onRestoreFinished()
    {
        SharedPreferences.Editor editor;
        try
        {
            super.onRestoreFinished();
            Log.w("TAG **************", "onRestoreFinished: ");
            // The removals go to the default preferences after the base restore step, and apply
            // writes them asynchronously.
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.remove("prefDBLocalUriTree");
            editor.remove("prefExportXlsUri");
            editor.remove("FirstTimeNotification");
            editor.apply();
            return;
        }
        catch (Error error)
        {
            ErrorLogger.logError(error, this);
            return;
        }
        catch (Exception exception)
        {
            ErrorLogger.logError(exception, this);
        }
    }
}
