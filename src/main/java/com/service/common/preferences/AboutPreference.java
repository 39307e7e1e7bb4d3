/*
 * Fills the About preferences, which it finds by key, so their resource must already be loaded
 * when it is built: the app's version as the summary of prefAboutVersion, and click handlers for
 * rating the app and recommending it.
 */
package com.service.common.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.service.secretary.R;

import app.util.ErrorLogger;

/**
 * About the app: its version, a rating in the app store and a recommendation to others.
 */
public class AboutPreference extends PreferenceBase {

	public AboutPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public AboutPreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	private void LoadPreferences() {
		findPreference("prefAboutVersion").setSummary(ErrorLogger.getAppVersion(mContext));
		findPreference("prefAboutRate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The store page is picked by this app's package name, read at run time, so it
				// follows the package the app is built with.
				ErrorLogger.startIntent(mActivity, new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mContext.getPackageName())));
				// Returning true marks the click as handled.
				return true;
			}
		});
		findPreference("prefAboutRecommend").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The shared text ends with the store address of this package, added after the
				// recommendation summary on a new line.
				ErrorLogger.shareText(mActivity, mContext.getString(R.string.com_PrefAboutRecommendTitle_2),
						mContext.getString(R.string.app_name), mContext.getString(R.string.com_PrefAboutRecommendSummary_2)
								+ "\nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName());
				return true;
			}
		});
	}
}
