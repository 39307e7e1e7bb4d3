/*
 * Base controller for export settings that shows the chosen spreadsheet export folder as a
 * preference summary, opens the folder picker through a click handler, and stores the picked
 * folder when the result returns. LoadPreferences must run before a click or a returned result,
 * because it sets prefExportXlsFolder, which both the click handler and onActivityResult read. The
 * static saveSettingsFilePDF checks a chosen PDF through a ChoiceStore before passing the intent
 * to the base class's saveSettingsFile.
 */
package app.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.service.common.preferences.PreferenceBase;
import com.service.secretary.R;
import com.service.secretary.preferences.ExportPreference;
import app.util.ErrorLogger;
import files.ExportFolder;

public abstract class ExportPreferenceController extends PreferenceBase
{
    public PreferenceScreen prefExportXlsFolder;

    public void LoadPreferences()
    {
        PreferenceScreen screen = prefExportXlsFolder = (PreferenceScreen) findPreference("prefExportXlsFolder");
        ExportFolder folder = ErrorLogger.getExportFolder(mContext);
        Uri uri = folder.uri;
        // The last path segment of a document URI is preferred, and the plain path is shown when
        // the folder has no URI.
        screen.setSummary(uri != null ? uri.getLastPathSegment() : folder.path);
        // The cast requires the concrete subclass to be an ExportPreference; mode 0 makes the
        // handler open the folder picker.
        prefExportXlsFolder.setOnPreferenceClickListener(new PreferenceClickHandler((ExportPreference) this, 0));
    }

    /**
     * Request code that PreferenceClickHandler starts the picker with; onActivityResult ignores
     * results carrying any other code.
     */
    static final int GET_XLS_FOLDER = 10;

    public ExportPreferenceController(PreferenceActivity activity)
    {
        super(activity);
    }

    public ExportPreferenceController(PreferenceFragment fragment)
    {
        super(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        if ((resultCode == Activity.RESULT_OK) && (requestCode == GET_XLS_FOLDER))
        {
            try
            {
                // save xls export folder
                saveSettingsFolderWrite(resultData, "prefExportXlsUri", "prefExportXlsFolder");
                // The folder is read back after saving rather than taken from resultData, so the
                // summary shows what getExportFolder now returns.
                ExportFolder folder = ErrorLogger.getExportFolder(mContext);
                Uri uri = folder.uri;
                prefExportXlsFolder.setSummary(uri != null ? uri.getLastPathSegment() : folder.path);
            }
            catch (Exception ex)
            {
                // A failure while saving or reading back is logged, not thrown, and the summary
                // then keeps its earlier text.
                ErrorLogger.logError(ex, mActivity);
            }
        }
    }

    public static String getSummaryPdfOff(final Context context, final int fileNameResourceId)
    {
        // The result is export_pdf_off formatted with the named file's string, a newline, then
        // export_pdf_off_title.
        return context.getString(R.string.export_pdf_off, context.getString(fileNameResourceId)).concat("\n").concat(context.getString(R.string.export_pdf_off_title));
    }

    public boolean saveSettingsFilePDF(Intent data, String fileUri, String fileName)
    {
        return saveSettingsFilePDF(this, data, fileUri, fileName);
    }

    /**
     * A null intent skips every check and goes straight to saveSettingsFile. On the document API
     * the file comes from the intent's data URI, otherwise from its FileName extra; missing extras
     * or a failed validation return false without saving.
     */
    public static boolean saveSettingsFilePDF(PreferenceBase base, Intent data, String fileUri, String fileName)
    {
        if (data != null)
        {
            ChoiceStore store = new ChoiceStore(base.mActivity);
            try
            {
                ExportFolder file;
                if(ErrorLogger.isDocumentApi())
                {
                    Uri uri = data.getData();
                    file = new ExportFolder(uri);
                }
                else
                {
                    Bundle extras = data.getExtras();

                    if(extras == null) return false;

                    String path = extras.getString("FileName");
                    file = new ExportFolder(path);
                }
                if(!store.validate(file)) return false;
                // When the PDF has no form fields, the user is told so and false is returned
                // without calling saveSettingsFile.
                if(!store.hasFormFields())
                {
                    store.showNoFieldsMessage(file);
                    return false;
                }
                // Only a store marked fromDocument persists the file before the settings are
                // saved.
                if(store.fromDocument)
                    store.persist(file);
            }
            catch (Exception ex)
            {
                // After an exception is logged, execution still reaches saveSettingsFile below.
                ErrorLogger.logError(ex, base.mActivity);
            }
            finally
            {
                // The finally block closes the store on every path, including the early false
                // returns inside the try block.
                store.close();
            }
        }

        return base.saveSettingsFile(data, fileUri, fileName);
    }

}
