/*
 * Shows the settings as a header list in a PreferenceActivity and forwards activity callbacks to a
 * PreferenceBase helper held in mPreference. onBuildHeaders builds the headers, mostly through
 * getHeader, which turns a key such as "PREFS_ONLINEBD" into a fragment class name via
 * getPreferenceFragmentName. isValidFragment uses that same mapping, so it accepts only those
 * fragments. Authentication is checked on resume and on each header click through
 * ValidateSecurity. Saved state, permission results, activity results and destruction go to
 * mPreference whenever one is set, and a result flagged RESTART_ACTIVITY recreates the activity
 * from its own intent.
 */
package com.service.common.preferences;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.service.common.security.AuthenticationActivity;
import com.service.secretary.MyApplication;
import com.service.secretary.preferences.ExportPreference;
import com.service.secretary.preferences.ExportPreferenceFragment;
import com.service.secretary.preferences.ExportS1Preference;
import com.service.secretary.preferences.ExportS1PreferenceFragment;
import com.service.secretary.preferences.ExportS21Preference;
import com.service.secretary.preferences.ExportS21PreferenceFragment;
import com.service.secretary.preferences.ExportS88Preference;
import com.service.secretary.preferences.ExportS88PreferenceFragment;
import com.service.secretary.preferences.GeneralPreference;
import com.service.secretary.preferences.GeneralPreferenceFragment;
import com.service.secretary.preferences.ImportPreference;
import com.service.secretary.preferences.ImportPreferenceFragment;

import java.util.List;

import app.security.auth.SecureBaseActivity;
import app.util.AppUtils;
import com.service.secretary.R;

/**
 * A {@link PreferenceActivity} that presents the application settings,
 * grouped by category headers.
 */
 @SuppressLint("NewApi")
public class MainPreferencesBaseHeader extends AppCompatPreferenceActivity
									   {
	/**
	 * Helper for a settings page shown in the activity itself, or null when none is attached; each
	 * forwarding callback below checks it for null first, and onDestroy closes it.
	 */
	public PreferenceBase mPreference;

    /**
     * Allows the settings fragments of this activity to be shown by this activity.
     */
    @Override
    public boolean isValidFragment(String fragmentName) {
        // The framework asks this before loading a fragment by class name; a null name is refused
        // here because the equals call below would otherwise throw.
        if (fragmentName == null) {
            return false;
        }
        // Each key is mapped to its fragment's fully qualified class name and compared with the
        // request. For example, the name of OnlineBDPreferenceFragment matches at the second key.
        // A raw key such as "PREFS_GENERAL" never matches, because it is not a class name, and any
        // unlisted class returns false.
        String[] names = {"PREFS_LANGUAGES", "PREFS_ONLINEBD", "PREFS_LOCALBD", "PREFS_SECURITY", "PREFS_ABOUT",
                "PREFS_GENERAL", "PREFS_IMPORT", "PREFS_EXPORT", "PREFS_EXPORT_S21", "PREFS_EXPORT_S1", "PREFS_EXPORT_S88"};
        for (String name : names) {
            if (fragmentName.equals(getPreferenceFragmentName(name, this))) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Add groups main Preferences
	 */
	private void addMainPreferencesMain7() {
		PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(PreferenceBase.buildPreferenceScreen(preferenceScreen, this, MainPreferencesBaseHeader.class));
	}

	/**
	 * Add each Preference
	 */
	private void addPreferences7(String fragmentName) {
		ValidateSecurity();

		mPreference = null;
		if (fragmentName == null) {
			addMainPreferencesMain7();
		} else {
			if (fragmentName.equals("PREFS_LANGUAGES")) {
				addPreferencesFromResource(R.xml.pref_languages);
				mPreference = new LanguagePreference(this);
			} else if (fragmentName.equals("PREFS_ONLINEBD")) {
				addPreferencesFromResource(R.xml.pref_onlinebd);
				mPreference = new OnlineBDPreference(this);
			} else if (fragmentName.equals("PREFS_LOCALBD")) {
				addPreferencesFromResource(R.xml.pref_localbd);
				mPreference = new LocalBDPreference(this);
			} else if (fragmentName.equals("PREFS_SECURITY")) {
				addPreferencesFromResource(R.xml.pref_security);
				mPreference = new SecurityPreference(this);
			} else if (fragmentName.equals("PREFS_ABOUT")) {
				addPreferencesFromResource(R.xml.pref_about);
				mPreference = new AboutPreference(this);
			} else if (fragmentName.equals("PREFS_GENERAL")) {
				addPreferencesFromResource(R.xml.pref_general);
				mPreference = new GeneralPreference(this);
			} else if (fragmentName.equals("PREFS_IMPORT")) {
				addPreferencesFromResource(R.xml.pref_import);
				mPreference = new ImportPreference(this);
			} else if (fragmentName.equals("PREFS_EXPORT")) {
				addPreferencesFromResource(R.xml.pref_export);
				mPreference = new ExportPreference(this);
			} else if (fragmentName.equals("PREFS_EXPORT_S21")) {
				addPreferencesFromResource(R.xml.pref_export_s21);
				mPreference = new ExportS21Preference(this);
			} else if (fragmentName.equals("PREFS_EXPORT_S1")) {
				addPreferencesFromResource(R.xml.pref_export_s1);
				mPreference = new ExportS1Preference(this);
			} else if (fragmentName.equals("PREFS_EXPORT_S88")) {
				addPreferencesFromResource(R.xml.pref_export_s88);
				mPreference = new ExportS88Preference(this);
			}
		}
	}

	/**
	 * Called when the user selects an item in the header list.
	 */
	@Override
	public void onHeaderClick(Header header, int position) {
		// The authentication check runs after the base class has handled the click, so opening any
		// category runs the same check as resuming.
		super.onHeaderClick(header, position);
		ValidateSecurity();
	}

    /**
     * @param bundle If the activity is being re-initialized after previously being shut down then this Bundle contains
     *               the data it most recently supplied in {@link #onSaveInstanceState}. Note: Otherwise it is null.
     */
    @Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppUtils.initActivity(this);
		setTitle(R.string.com_menu_settings_2);
		// Shows the Up arrow only when the theme provides an action bar; onOptionsItemSelected
		// then handles the home item.
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Runs the authentication check every time the activity comes to the foreground, including
	    // right after onCreate.
	    ValidateSecurity();
    }

    /**
     * Unbinds resources used by the activity.
     * Call super.onDestroy() at the end of overridden method.
     */
    @Override
	public void onDestroy() {
		// Lets the helper release what it holds before the base class tears the activity down.
		if (mPreference != null) {
			mPreference.close();
		}
		super.onDestroy();
	}
    
    /*
     * (non-Javadoc)
     * @see android.preference.PreferenceActivity#onRestoreInstanceState(android.os.Bundle)
     */
	@Override
	public void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Base state is restored first, and then the helper reads its own entries from the same
		// bundle that onSaveInstanceState filled.
		if (mPreference != null) {
			mPreference.onRestoreInstanceState(inState);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPreference != null) {
			mPreference.onSaveInstanceState(outState);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mPreference != null) {
			mPreference.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The security layer sees the result first; when it reports the result as handled, nothing
		// else runs.
		if (SecureBaseActivity.onActivityResultSecurity(this, requestCode, resultCode, data)) return;

		switch (requestCode) {
			// request that may ask for the activity to be restarted
			case PreferenceBase.RESULT_INTENT_PREFERENCE:
			// Only a result carrying RESTART_ACTIVITY=true restarts. The result is passed back to
			// this activity's caller, the activity finishes, and a new instance starts from the
			// same intent and rebuilds its screens. Without the flag, the result is dropped.
			if (data != null && data.getBooleanExtra("RESTART_ACTIVITY", false)) {
				Intent intent = getIntent();
				setResult(resultCode, data);
				finish();
				startActivity(intent);
			}
			break;

			default:
			// Every other request code goes to the current helper if there is one, including the
			// account-chooser codes of the online backup page.
			if (mPreference != null) {
				mPreference.onActivityResult(requestCode, resultCode, data);
			}
				break;
		}
	}

	/**
	 * Builds the list of headers shown by this activity.
	 *
	 * @param target the list that receives one header per settings category.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		Context context = getApplicationContext();
		MyApplication myApp = (MyApplication) context;

		// Headers appear in the order added: languages, general, online database, local database,
		// import, export, security, about. The export variants that isValidFragment accepts get no
		// header here.
		target.add(getHeader(R.string.com_prefLanguageDisplay, "PREFS_LANGUAGES", context));
		// The general, import and export headers name their fragment classes as literal strings.
		// These equal the getName values of the imported classes used in
		// getPreferenceFragmentName, so isValidFragment still accepts them.
		Header headerGeneral = new Header();
		headerGeneral.fragment = "com.service.secretary.preferences.GeneralPreferenceFragment";
		headerGeneral.titleRes = R.string.com_prefConfCategory_2;
		target.add(headerGeneral);
		target.add(getHeader(R.string.com_prefDBOnlineCategory_2, "PREFS_ONLINEBD", context));
		target.add(getHeader(R.string.com_prefDBLocalCategory, "PREFS_LOCALBD", context));
		Header headerImport = new Header();
		headerImport.fragment = "com.service.secretary.preferences.ImportPreferenceFragment";
		headerImport.titleRes = R.string.com_import_PrefDBTitle;
		target.add(headerImport);
		Header headerExport = new Header();
		headerExport.fragment = "com.service.secretary.preferences.ExportPreferenceFragment";
		headerExport.titleRes = R.string.com_export_PrefDBTitle;
		target.add(headerExport);
		target.add(getHeader(R.string.com_security, "PREFS_SECURITY", context));
		target.add(getHeader(R.string.com_PrefAboutCategory_2, "PREFS_ABOUT", context));
	
	}

    /**
     * Builds a header whose fragment is the class mapped from the key; an unknown key leaves the
     * header's fragment null.
     */
    public static Header getHeader(int titleId, String fragmentName, Context context) {
    	Header header = new Header();
        header.fragment = getPreferenceFragmentName(fragmentName, context);
        header.titleRes = titleId;
        return header;
    }

    /**
     * Maps a settings key to the fully qualified name of its fragment class, or to null for an
     * unknown key. A null key throws NullPointerException at the first equals.
     */
    public static String getPreferenceFragmentName(String fragmentName, Context context) {
		if (fragmentName.equals("PREFS_LANGUAGES")) {
			return LanguagePreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_ONLINEBD")) {
			return OnlineBDPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_LOCALBD")) {
			return LocalBDPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_SECURITY")) {
			return SecurityPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_ABOUT")) {
			return AboutPreferenceFragment.class.getName();

		} else if (fragmentName.equals("PREFS_GENERAL")) {
			return GeneralPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_IMPORT")) {
			return ImportPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_EXPORT")) {
			return ExportPreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_EXPORT_S21")) {
			return ExportS21PreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_EXPORT_S1")) {
			return ExportS1PreferenceFragment.class.getName();
		} else if (fragmentName.equals("PREFS_EXPORT_S88")) {
			return ExportS88PreferenceFragment.class.getName();
		}
		return null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The Up arrow enabled in onCreate behaves like Back and is consumed here; all other items
		// go to the base class.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
  		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Delegates to AuthenticationActivity.checkAuthentication with this activity; the callers in
	 * this class do not use the returned value.
	 */
	public boolean ValidateSecurity() {
		return AuthenticationActivity.checkAuthentication(this);
	}
}
