/*
 * Keeps the security checkboxes in step with the PIN tables rather than with their stored values.
 * A change to prefSecurityEnabled or prefDataReset is refused and opens AuthenticationActivity in
 * the matching mode; when that screen returns, updateState reads the tables again and sets the
 * boxes. Unchecking the data-reset box needs no PIN screen: its table is emptied at once.
 */
package com.service.common.preferences;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.service.common.security.AuthenticationActivity;

/**
 * The security settings: the PIN (set, changed and cleared on AuthenticationActivity), the
 * fingerprint, the time the app stays open after the PIN (prefSecurityTimeLimit, seconds) and the
 * data-reset PIN, whose entry at the lock erases the data.
 */
public class SecurityPreference extends PreferenceBase {
	/**
	 * The four request codes are consecutive, so onActivityResult accepts all of them with one
	 * range check.
	 */
	private static final int REQUEST_SET = 7668;
	private static final int REQUEST_CHANGE = 7669;
	private static final int REQUEST_CLEAR = 7670;
	private static final int REQUEST_DATA_RESET = 7671;
	private CheckBoxPreference prefEnabled;
	private CheckBoxPreference prefDataReset;

	public SecurityPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public SecurityPreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		prefEnabled = (CheckBoxPreference) findPreference("prefSecurityEnabled");
		prefEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The box follows the security table once the PIN screen is done.
				if ((Boolean) newValue) {
					startAuthentication(AuthenticationActivity.MODE_SET, REQUEST_SET);
				} else {
					startAuthentication(AuthenticationActivity.MODE_CLEAR, REQUEST_CLEAR);
				}
				// Returning false rejects the change, so the box keeps its state until updateState
				// sets it from the table.
				return false;
			}
		});
		findPreference("prefSecurityChange").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				startAuthentication(AuthenticationActivity.MODE_CHANGE, REQUEST_CHANGE);
				return true;
			}
		});
		prefDataReset = (CheckBoxPreference) findPreference("prefDataReset");
		prefDataReset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((Boolean) newValue) {
					startAuthentication(AuthenticationActivity.MODE_SET_DATA_RESET, REQUEST_DATA_RESET);
				} else {
					AuthenticationActivity.clearPin(mContext, "datareset");
					updateState();
				}
				return false;
			}
		});
		setListSummaryListener("prefSecurityTimeLimit");
		addBackupChangeListener("prefSecurityFingerprint");
		updateState();
	}

	private void startAuthentication(int mode, int requestCode) {
		startActivityForResult(new Intent(mContext, AuthenticationActivity.class).putExtra(AuthenticationActivity.EXTRA_MODE, mode), requestCode);
	}

	/**
	 * The boxes show what the security table holds; the other settings need a PIN.
	 */
	private void updateState() {
		boolean hasPin = AuthenticationActivity.hasPassword(mContext);
		prefEnabled.setChecked(hasPin);
		// The data-reset box shows checked only while a main PIN exists as well.
		prefDataReset.setChecked(hasPin && AuthenticationActivity.hasPin(mContext, "datareset"));
		for (String key : new String[] {"prefSecurityChange", "prefSecurityFingerprint", "prefSecurityTimeLimit", "prefDataReset"}) {
			// With no PIN, changing it, the fingerprint, the time limit and the data-reset PIN are
			// all disabled.
			findPreference(key).setEnabled(hasPin);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// The tables are read again whatever the result code, so a cancelled PIN screen also
		// leaves the boxes matching them; with mContext null nothing is updated.
		if (requestCode >= REQUEST_SET && requestCode <= REQUEST_DATA_RESET && mContext != null) {
			updateState();
		}
	}
}
