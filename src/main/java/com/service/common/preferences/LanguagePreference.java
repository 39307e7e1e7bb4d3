package com.service.common.preferences;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The language settings: the display language (prefLanguage, a language tag; empty for the
 * device's), which AppUtils.initActivity gives each screen as it opens.
 */
public class LanguagePreference extends PreferenceBase {
	public static final String KeyLanguage = "prefLanguage";

	public LanguagePreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public LanguagePreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		final ListPreference language = (ListPreference) findPreference(KeyLanguage);
		setSummaryListPreference(language.getValue(), language);
		language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				setSummaryListPreference((String) newValue, language);
				backupManagerDataChanged();
				// The screen opens again in the new language once the value is stored.
				language.getContext().getMainExecutor().execute(new Runnable() {
					@Override
					public void run() {
						if (mActivity != null) {
							restartActivity();
						}
					}
				});
				return true;
			}
		});
	}
}
