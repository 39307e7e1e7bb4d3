/*
 * Handles preference clicks in one of two ways, chosen by the mode passed in. Mode 0 starts a
 * folder picker for the spreadsheet export folder, and any other mode opens a dialog for editing a
 * text size value. The target is cast per mode, so mode 0 needs an ExportPreference and other
 * modes a SettingsPreferenceBase. Both paths return true, which marks the click as handled.
 */
package app.preferences;

import app.common.PreferenceEditListener;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.text.StringUtils;
import app.ui2.EditTextWatcher;
import com.service.common.preferences.PreferenceBase;
import com.service.secretary.R;
import com.service.secretary.preferences.ExportPreference;
import app.util.AppUtils;
import app.util.ErrorLogger;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener
{
    public final int mode;
    public final PreferenceBase target;

    public PreferenceClickHandler(PreferenceBase target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return mode == 0 ? onExportFolderClick((ExportPreference)target, preference) : onSizeClick((SettingsPreferenceBase)target, preference);
    }

    /**
     * Relies on prefExportXlsFolder having been set by LoadPreferences, because its title is
     * passed to the picker intent.
     */
    private boolean onExportFolderClick(ExportPreference preferences, Preference preference)
    {
        // ExportPreferenceController's onActivityResult handles the picked folder.
        preferences.startActivityForResult(ErrorLogger.createFolderPickerIntent(preferences.mContext, "prefExportXlsUri", "prefExportXlsFolder", (String)preferences.prefExportXlsFolder.getTitle()), ExportPreferenceController.GET_XLS_FOLDER);
        return true;
    }

    private boolean onSizeClick(SettingsPreferenceBase base, final Preference preference)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(base.mContext);
        // The preference's current summary is the fallback when nothing is stored under its key.
        final String value = sharedPref.getString(preference.getKey(), preference.getSummary().toString());
        View view = AppUtils.inflateView(base.mActivity, R.layout.settings_text_size);
        final EditText inputEditText = view.findViewById(R.id.inputEditText);
        final AppCompatCheckBox defaultCheck = view.findViewById(R.id.checkBox1);
        // The default box starts checked for an empty or "0" value, the same test isDefaultSize
        // uses.
        defaultCheck.setChecked( StringUtils.isEmpty(value) || value.equals("0") );

        // Checking the default box clears the input field through CheckedChangeHandler in mode 0.
        defaultCheck.setOnCheckedChangeListener(new CheckedChangeHandler(inputEditText, 0));

        PreferenceEditListener listener = new PreferenceEditListener(this, preference, 26, false);
        AppUtils.showEditDialog(view, inputEditText, value, base.mActivity.getString(R.string.default_value), preference.getTitle().toString(), base.mActivity, listener);

        inputEditText.addTextChangedListener(new EditTextWatcher(defaultCheck, 2));

        return true;
    }
}
