/*
 * Opens a text input dialog when a preference is clicked, prefilled with the stored string and
 * using the string resource given at construction.
 */
package app.preferences;

import app.common.PreferenceEditListener;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.util.AppUtils;

public final class StringPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    public final SettingsPreferenceBase owner;
    public final int stringResId;

    public StringPreferenceClickListener(SettingsPreferenceBase owner, int stringResId)
    {
        this.owner = owner;
        this.stringResId = stringResId;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(owner.mContext);
        // A missing key prefills an empty string, unlike the size dialog, which falls back to the
        // summary.
        final String value = sharedPref.getString(preference.getKey(), "");
        PreferenceEditListener listener = new PreferenceEditListener(this, preference, 27, false);
        AppUtils.showInputDialog(8193, value, owner.mActivity.getString(stringResId), preference.getTitle().toString(), owner.mActivity, listener);
        // Returning true marks the click as handled.
        return true;
    }
}
