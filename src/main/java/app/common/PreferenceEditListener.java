package app.common;

import android.preference.Preference;

import app.preferences.PreferenceClickHandler;
import app.preferences.SettingsPreferenceBase;
import app.preferences.StringPreferenceClickListener;
import app.ui.OkListener;

/**
 * The OK of a settings edit dialog: stores the text under the preference's key and shows it as the
 * summary. Mode 26 is a size (of a PreferenceClickHandler; empty or "0" is the default size), 27 a
 * text (of a StringPreferenceClickListener). An empty text removes the setting, so that its
 * readers take their default.
 */
public final class PreferenceEditListener implements OkListener {
	public final Object owner;
	public final Preference preference;
	public final int mode;
	public final boolean option;

	public PreferenceEditListener(Object owner, Preference preference, int mode, boolean option) {
		this.owner = owner;
		this.preference = preference;
		this.mode = mode;
		this.option = option;
	}

	@Override
	public void onOkClicked(int id, String text) {
		String value = text.trim();
		if (mode == 26) {
			SettingsPreferenceBase base = (SettingsPreferenceBase) ((PreferenceClickHandler) owner).target;
			base.saveSettings(preference.getKey(), value);
			SettingsPreferenceBase.updateSizeSummary(base, value, preference);
		} else {
			SettingsPreferenceBase base = ((StringPreferenceClickListener) owner).owner;
			base.saveSettings(preference.getKey(), value);
			// an empty text is removed: the general settings' readers take their default, the dialog's hint
			SettingsPreferenceBase.updateStringSummary(base, value.isEmpty() && base instanceof com.service.secretary.preferences.GeneralPreference
					? base.mContext.getString(((StringPreferenceClickListener) owner).stringResId) : value, preference);
		}
	}
}
