/*
 * Wraps either a PreferenceActivity or a PreferenceFragment so that settings screens share one
 * helper for reading and writing the default SharedPreferences, opening sub-screens and storing a
 * chosen folder. Each constructor records the host and its context, then creates a BackupHelper;
 * the instance methods forward to whichever host is set, checking the activity first. Instance
 * writes call apply and then backupManagerDataChanged, so the backup helper hears of each change.
 * A picked folder is stored either as a persisted document Uri under one key or as a plain path
 * under another, and saving one form removes the other. dispose clears the host references, so it
 * must be the last call.
 */
package com.service.common.preferences;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.service.secretary.R;

import app.text.StringUtils;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.ui.BackupHelper;
import files.ExportFolder;

public abstract class PreferenceBase {
    /**
     * Extra that setActivityRestart puts as true on the result intent, telling the caller that a
     * restart was requested.
     */
    public static final String KEY_RESTART_ACTIVITY = "RESTART_ACTIVITY";
    /**
     * Request code for every sub-screen launch from buildPreferenceScreen's click listener and
     * from openPreference.
     */
    public static final int RESULT_INTENT_PREFERENCE = 0x60;
    /**
     * These action strings also serve as preference keys, because getPreference sets the key as
     * the launch intent's action.
     */
    public static final String ACTION_PREFS_LANGUAGES = "PREFS_LANGUAGES";
    public static final String ACTION_PREFS_ONLINEBD = "PREFS_ONLINEBD";
    public static final String ACTION_PREFS_LOCALBD = "PREFS_LOCALBD";
    public static final String ACTION_PREFS_ABOUT = "PREFS_ABOUT";
    public static final String ACTION_PREFS_SECURITY = "PREFS_SECURITY";
    /**
     * The two keys for the asset folder: a plain path here, a document Uri string below;
     * saveSettingsUri and saveSettingsFile each remove the other key when they write.
     */
    private static final String prefFolderAssetFile = "prefFolderAssetFile";
    private static final String prefFolderAssetUri = "prefFolderAssetUri";
    /**
     * Request code that startActivityForFolderAsset uses for the folder picker.
     */
    protected static final int GET_FOLDER_ASSET = 0x1DDA;
    public Context mContext;
    public Activity mActivity;
    /**
     * The constructors set only one of fPreference and aPreference; the forwarding methods try
     * aPreference first.
     */
    protected PreferenceFragment fPreference;
    private PreferenceActivity aPreference;
    private BackupHelper backupManager;

    /**
     * Returns the user's chosen folder only when scoped storage is required and that folder is
     * non-empty; in every other case it returns app-specific storage with directoryName set to the
     * downloads directory name.
     */
    public static ExportFolder GetFolderAsset(Context context) {
        if (ErrorLogger.isScopedStorageRequired()) {
            ExportFolder result = GetPrefFolderAsset(context);
            if (!result.isEmpty()) {
                return result;
            }
        }
        String name = Environment.DIRECTORY_DOWNLOADS;
        // app-specific storage: external when emulated, otherwise internal
        ExportFolder result = new ExportFolder((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Environment.isExternalStorageEmulated()
                ? context.getExternalFilesDir(null) : context.getFilesDir()).getAbsolutePath());
        result.directoryName = name;
        return result;
    }

	/**
	 * Resolves fileName inside whichever folder GetFolderAsset picked.
	 */
	public static ExportFolder GetFolderAssetFileResult(Context context, String fileName) {
        ExportFolder result = GetFolderAsset(context);
		return result.getFile(context, fileName, false);
    }

    /**
     * Reads the stored folder: the Uri key, turned into a path by ErrorLogger.uriToPath, when
     * document trees are supported, otherwise the path key. A missing key reads as the empty
     * default.
     */
    public static ExportFolder GetPrefFolderAsset(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        if (ErrorLogger.isDocumentTreeSupported()) {
            String path = pref.getString(prefFolderAssetUri, "");
            path = ErrorLogger.uriToPath(context, path);
            return new ExportFolder(path);
        } else {
            return new ExportFolder(pref.getString(prefFolderAssetFile, ""));
        }
    }

    /**
     * Looks only at the stored folder, not at the app-storage fallback from GetFolderAsset, so it
     * is false until the user has picked one.
     */
    public static boolean HasFolderAsset(Context context) {
        ExportFolder result = GetPrefFolderAsset(context);
        return !result.isEmpty();
    }

    /**
     * Fills the given screen with one entry per sub-screen, each of which launches
     * mainPreferencesBaseClass with its key as the action. One click listener serves every entry.
     */
    public static PreferenceScreen buildPreferenceScreen(PreferenceScreen parentPreferenceScreen,
                                                         Activity activity, Class<?> mainPreferencesBaseClass) {
        Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // The entry's intent comes from getPreference, so the target class receives
                    // the entry key as its action.
                    activity.startActivityForResult(preference.getIntent(), RESULT_INTENT_PREFERENCE);
                    return true;
                } catch (Exception e) {
                    ErrorLogger.logError(e, activity);
                } catch (Error er) {
                    ErrorLogger.logError(er, activity);
                }
                // Reached only after a logged failure; returning false leaves the click unhandled.
                return false;
            }
        };

        // Entries show in the order of these calls: language, general, online, local, import,
        // export, security, about.
        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_prefered_language_title,
                ACTION_PREFS_LANGUAGES, activity, mainPreferencesBaseClass, clickListener));

        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_general_title,
                "PREFS_GENERAL", activity, mainPreferencesBaseClass, clickListener));

        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_online_bible_title,
                ACTION_PREFS_ONLINEBD, activity, mainPreferencesBaseClass, clickListener));
        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_local_bibles_title,
                ACTION_PREFS_LOCALBD, activity, mainPreferencesBaseClass, clickListener));

        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_import_title,
                "PREFS_IMPORT", activity, mainPreferencesBaseClass, clickListener));
        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_export_title,
                "PREFS_EXPORT", activity, mainPreferencesBaseClass, clickListener));
        
        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_security_title,
                ACTION_PREFS_SECURITY, activity, mainPreferencesBaseClass, clickListener));

        parentPreferenceScreen.addPreference(getPreference(R.string.prefs_about_title,
                ACTION_PREFS_ABOUT, activity, mainPreferencesBaseClass, clickListener));
        return parentPreferenceScreen;
    }

    /**
     * This static form does not notify backup; the instance deleteSettings(String) adds that call.
     */
    public static void deleteSettings(Context context, String key) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        pref.remove(key);
		pref.apply();
    }

    /**
     * The action carries the key, so one target class receives every sub-screen request.
     */
    public static Intent getIntentPreference(String action, Context context, Class<?> mainPreferencesBaseClass) {
        Intent intentPrefs = new Intent(context, mainPreferencesBaseClass);
        intentPrefs.setAction(action);
        return intentPrefs;
    }

    public static Preference getPreference(int titleId, String key, Activity activity,
                                           Class<?> mainPreferencesBaseClass, Preference.OnPreferenceClickListener clickListener) {
        String title = activity.getString(titleId);
        return getPreference(title, key, activity, mainPreferencesBaseClass, clickListener);
    }

    /**
     * Sets key, title and an intent whose action equals the key, so clicking the entry launches
     * mainPreferencesBaseClass for that key.
     */
    public static Preference getPreference(String title, String key, Activity activity,
                                           Class<?> mainPreferencesBaseClass, Preference.OnPreferenceClickListener clickListener) {
        Preference preference = new Preference(activity);
        preference.setKey(key);
        preference.setTitle(title);


        preference.setIntent(getIntentPreference(key, activity, mainPreferencesBaseClass));

        preference.setOnPreferenceClickListener(clickListener);

        return preference;
    }

    public static Uri getSettingsUri(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String uri = pref.getString(key, "");
        // A missing or empty value gives null instead of a parsed Uri; the release methods skip
        // null.
        return !StringUtils.isEmpty(uri) ? Uri.parse(uri) : null;
    }

    /**
     * A folder must be picked exactly when scoped storage is required, the same test
     * GetFolderAsset uses.
     */
    public static boolean isFolderAssetMandatory() {
        return ErrorLogger.isScopedStorageRequired();
    }

	/**
	 * Does nothing when no Uri is stored under uriKey, since the null Uri is skipped further down.
	 */
	public static void releasePersistableUriPermission(Context context, String uriKey, int takeModeFlags) {
		Uri settingUri = getSettingsUri(context, uriKey);
		releasePersistableUriPermission(context, settingUri, takeModeFlags);
	}

	public static void releasePersistableUriPermissionDocument(Context context, String uriKey) {
		releasePersistableUriPermission(context, uriKey, Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	public static void setActivityRestart(Activity activity) {
        setActivityRestart(activity, true);
    }

    /**
     * Reuses the activity's own launch intent when there is one, so the result carries its
     * original extras plus the restart flag. With finish false the result is set but the activity
     * stays open.
     */
    public static void setActivityRestart(Activity activity, boolean finish) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra(KEY_RESTART_ACTIVITY, true);

        activity.setResult(Activity.RESULT_OK, intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void setSummaryListPreference(String value, ListPreference listPreference) {
        // An unknown value gives -1 and falls back to entry 0; for values {"a","b"} and value "c",
        // the summary becomes the first entry. The length check skips an empty entries array,
        // where 0 < 0 fails.
        int indexSearch = listPreference.findIndexOfValue(value);
        indexSearch = indexSearch >= 0 ? indexSearch : 0;
        if (indexSearch < listPreference.getEntries().length)
            listPreference.setSummary(listPreference.getEntries()[indexSearch]);
    }

    /**
     * Both constructors call this after mContext is set, since BackupHelper is built from it.
     */
    private void initialize() {
        backupManager = new BackupHelper(mContext);
    }

	/**
	 * With a persistable Uri there are three cases: nothing stored, so take the grant and save; a
	 * different Uri stored, so release the old grant, take the new one and save; the same Uri, so
	 * take the grant again without rewriting. Otherwise the "FileName" extra is saved as a path,
	 * which also happens when uriKey is null.
	 */
	private void saveSettingsFolder(Intent resultData, String uriKey, String valueKey, boolean usePersistableUri, int takeModeFlags) {
		if (resultData != null) {
			if (usePersistableUri && uriKey != null) {
				Uri uri = resultData.getData();
				if (uri != null) {
					Uri oldUri = getSettingsUri(uriKey);
					if (oldUri == null) {
						takePersistableUriPermission(uri, takeModeFlags);
						saveSettingsUri(uriKey, valueKey, uri.toString());
					} else if (!uri.equals(oldUri)) {
						// Releasing first stops the old folder's grant from being kept alongside
						// the new one.
						releasePersistableUriPermission(oldUri, takeModeFlags);
						takePersistableUriPermission(uri, takeModeFlags);
						saveSettingsUri(uriKey, valueKey, uri.toString());
					} else {
						// The stored value is unchanged, so nothing is written and backup is not
						// notified.
						takePersistableUriPermission(uri, takeModeFlags);
					}
				}

			} else {
				Bundle data = resultData.getExtras();
				if (data != null) {
					String directoryName = data.getString("FileName");
					saveSettingsFile(uriKey, valueKey, directoryName);
				}
			}
		}
    }

    /**
     * Every key found gets the same listener; keys with no matching preference are skipped.
     */
    public void addBackupChangeListener(String... keys) {
        Preference.OnPreferenceChangeListener prefChange = getPrefBackupChangeListener();
        for (String key : keys) {
            Preference pref = findPreference(key);
            if (pref != null)
                pref.setOnPreferenceChangeListener(prefChange);
        }
    }

    public void addPreference(PreferenceCategory preferenceCategory) {
        if (aPreference != null)
            aPreference.getPreferenceScreen().addPreference(preferenceCategory);
        else if (fPreference != null)
            fPreference.getPreferenceScreen().addPreference(preferenceCategory);
    }

    /**
     * Both null checks are needed: the helper and its inner backupManager field can each be
     * missing.
     */
    public void backupManagerDataChanged() {
        if (backupManager != null && backupManager.backupManager != null) {
            backupManager.backupManager.dataChanged();
        }
    }

    public void close() {
        dispose();
    }

    /**
     * backupManager is kept, so backupManagerDataChanged still works after this.
     */
    public void dispose() {
        mActivity = null;
        mContext = null;
        aPreference = null;
        fPreference = null;
    }

    /**
     * Returns true only when it launched the folder picker, whose result comes back with
     * GET_FOLDER_ASSET; false when a folder is not mandatory or one is already stored.
     */
    public boolean DefineFolderAsset() {
        boolean mandatory = isFolderAssetMandatory();
        if (mandatory && !HasFolderAsset(mContext)) {
            startActivityForFolderAsset();
            return true;
        } else {
            return false;
        }
    }

    public void DeleteFolderAsset() {
        int takeModeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // The release must come before the removal, because it reads the Uri from the key being
        // removed. This method does not notify backup.
        releasePersistableUriPermission(prefFolderAssetUri, takeModeFlags);

        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.remove(prefFolderAssetUri).remove(prefFolderAssetFile);
		pref.apply();
    }

    public Preference findPreference(CharSequence key) {
        if (aPreference != null)
            return aPreference.findPreference(key);
        else if (fPreference != null)
            return fPreference.findPreference(key);
        // Null when neither host is set or the key is not found.
        return null;
    }

    public Preference.OnPreferenceChangeListener getPrefBackupChangeListener() {
        // A new listener each call; returning true lets the new value be stored after backup is
        // flagged.
        return new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                backupManagerDataChanged();
                return true;
            }
        };
    }

    public Uri getSettingsUri(String uriKey) {
        return getSettingsUri(mContext, uriKey);
    }

    public String getSummaryTip(int strSumary, int tipStrId) {
        return getTipSummary(strSumary, tipStrId, R.string.tip);
    }

    private String getSummaryWarning(int strSumary, int tipStrId) {
        return getTipSummary(strSumary, tipStrId, R.string.warning);
    }

    public String getSummaryTip(String strTitle, String strDetail) {
        return getTipSummary(strTitle, strDetail, R.string.tip);
    }

    public String getSummaryWarning(String strTitle, String strDetail) {
        return getTipSummary(strTitle, strDetail, R.string.warning);
    }

    /**
     * Resolves both resource ids through mContext, then builds the text with the string overload.
     */
    private String getTipSummary(int strSumary, int tipStrId, int iconTipId) {
        String sMsg = mContext.getString(strSumary);
        String strMsg = mContext.getString(tipStrId);
        return getTipSummary(sMsg, strMsg, iconTipId);
    }

    private String getTipSummary(String strTitle, String strDetail, int iconTipId) {
        // The label is the icon string, the after_icon_tip string and a space; it is joined to the
        // detail with a newline, and the title goes before that with another newline.
        String imgTip = mContext.getString(iconTipId) + mContext.getString(R.string.after_icon_tip) + " ";
        String strTip = StringUtils.joinWithSeparator(imgTip, "\n", strDetail);
        String sMsg = StringUtils.joinWithSeparator(strTitle, "\n", strTip);
        return sMsg;
    }

    @TargetApi(11)
    public boolean openPreference(String keyPref) {
        // Launches MainPreferencesBase with keyPref as the action only when AppUtils.isAvailable
        // holds, and returns whether it launched. Using mActivity sends the result to the
        // activity, not the fragment.
        if (AppUtils.isAvailable(mContext)) {
            mActivity.startActivityForResult(getIntentPreference(keyPref, mContext, MainPreferencesBase.class), RESULT_INTENT_PREFERENCE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This hook and the three below are empty so subclasses can override them;
     * PreferenceFragmentBase forwards the matching calls here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

	public void releasePersistableUriPermission(String uriKey, int takeModeFlags) {
        // Reads the Uri through mContext; the release itself goes through mActivity.
        Uri settingUri = getSettingsUri(uriKey);
        releasePersistableUriPermission(settingUri, takeModeFlags);
    }

	public void releasePersistableUriPermissionDocument(String uriKey) {
		releasePersistableUriPermission(uriKey, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

	public void removePreference(PreferenceCategory preferenceCategory) {
        if (aPreference != null)
            aPreference.getPreferenceScreen().removePreference(preferenceCategory);
        else if (fPreference != null)
            fPreference.getPreferenceScreen().removePreference(preferenceCategory);
    }

    /**
     * Restart Preference Activity
     */
    public void restartActivity() {
        // The intent is captured before setActivityRestart finishes the activity. It is the same
        // object that gets the restart extra, so the relaunch also carries KEY_RESTART_ACTIVITY
        // set to true.
        Intent intent = mActivity.getIntent();
        setActivityRestart(mActivity);
        startActivity(intent);
    }

    public void saveFolderAsset(Intent resultData) {
        // Asks for read and write grants; the persistable form is chosen by
        // isDocumentTreeSupported, the same test GetPrefFolderAsset reads by.
        saveSettingsFolderWrite(resultData, prefFolderAssetUri, prefFolderAssetFile);
    }

    public void saveSettings(String key, String val) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // An empty or null value removes the key instead of storing it.
        if (StringUtils.isEmpty(val))
            pref.remove(key);
        else
            pref.putString(key, val);
		pref.apply();
        backupManagerDataChanged();
    }

    /**
     * Stores a plain path and drops any Uri under uriKey, so GetPrefFolderAsset will not find a
     * stale Uri.
     */
    public void saveSettingsFile(String uriKey, String fileKey, String folder) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.remove(uriKey);
        pref.putString(fileKey, folder);
		pref.apply();
        backupManagerDataChanged();
    }

	public void saveSettingsFolderRead(Intent resultData, String uriKey, String valueKey) {
		// Read-only picks persist a Uri only when scoped storage is required, unlike
		// saveSettingsFolderWrite, which uses document-tree support.
		boolean persistableUri = ErrorLogger.isScopedStorageRequired();
		saveSettingsFolder(resultData, uriKey, valueKey, persistableUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

	public void saveSettingsFolderWrite(Intent resultData, String uriKey, String valueKey) {
		boolean persistableUri = ErrorLogger.isDocumentTreeSupported();
		int takeModeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		saveSettingsFolder(resultData, uriKey, valueKey, persistableUri, takeModeFlags);
	}

    /**
     * Stores the Uri and drops any plain path under valueKey, the mirror of saveSettingsFile.
     */
    public void saveSettingsUri(String uriKey, String valueKey, String uri) {
        final SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.putString(uriKey, uri);
        pref.remove(valueKey);
		pref.apply();
        backupManagerDataChanged();
    }

    /**
     * The list's summary shows its entry, and follows a change, which flags the backup.
     */
    public void setListSummaryListener(String key) {
        // The key must name a ListPreference. The summary is set now, then again on each change,
        // whose new value is cast to String.
        final ListPreference list = (ListPreference) findPreference(key);
        setSummaryListPreference(list.getValue(), list);
        list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setSummaryListPreference((String) newValue, list);
                backupManagerDataChanged();
                return true;
            }
        });
    }

    public void setPreparePreference(final SharedPreferences pref, final Preference.OnPreferenceChangeListener listener, String keyId) {
        // The listener is attached only when the preference exists.
        Preference preference = setSummaryValue(pref, keyId);
        if (preference != null) {
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * Show prefix dialog message summary and postfix value save if do not show value summary.
     */
    public Preference setSummaryValue(SharedPreferences pref, String keyId) {
        // Checkboxes keep their own summary. For an EditTextPreference with a dialog message, that
        // message serves as the format for the stored value; otherwise the raw value is shown. A
        // missing key reads as the empty default.
        Preference preference = findPreference(keyId);
        if (preference != null && !(preference instanceof CheckBoxPreference)) {
            String strFormat = null;
            if (preference instanceof EditTextPreference) {
                strFormat = (String) ((EditTextPreference) preference).getDialogMessage();
            }
            if (StringUtils.isEmpty(strFormat)) {
                preference.setSummary(pref.getString(keyId, ""));
            } else {
                preference.setSummary(StringUtils.format(mContext, strFormat, pref.getString(keyId, "")));
            }
        }
        return preference;
    }

    /**
     * Does nothing when neither host is set.
     */
    public void startActivity(Intent intent) {
        if (aPreference != null)
            aPreference.startActivity(intent);
        else if (fPreference != null) {
            fPreference.startActivity(intent);
        }
    }

    public void startActivityForFolderAsset() {
        // The picker intent is built from both folder keys and a title; its result comes back with
        // GET_FOLDER_ASSET and can be passed to saveFolderAsset.
        Intent intent = ErrorLogger.createFolderIntent(mContext, prefFolderAssetUri, prefFolderAssetFile, mContext.getString(R.string.select_folder_asset_title));
        startActivityForResult(intent, GET_FOLDER_ASSET);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Launch failures, such as no app handling the intent, are logged instead of thrown.
        try {
            if (aPreference != null)
                aPreference.startActivityForResult(intent, requestCode);
            else if (fPreference != null)
                fPreference.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ErrorLogger.logError(e, mActivity);
        }
    }

    /**
     * Take the permission to access the file via Uri.
     *
     * @param uri
     * @param takeModeFlags you must use <code>{@link Intent#FLAG_GRANT_WRITE_URI_PERMISSION
     * Intent.FLAG_GRANT_WRITE_URI_PERMISSION}</code> if you want to take write of uri
     * and/or use <code>{@link Intent#FLAG_GRANT_READ_URI_PERMISSION
     * Intent.FLAG_GRANT_READ_URI_PERMISSION}</code> if you want to take to read of uri
     */
    private void takePersistableUriPermission(Uri uri, int takeModeFlags) {
		ErrorLogger.takePersistableUri(mContext, uri, takeModeFlags, true);
    }
 
	public void releasePersistableUriPermission(Uri fileUri, int takeModeFlags) {
		// Uses mActivity as the context.
		releasePersistableUriPermission(mActivity, fileUri, takeModeFlags);
	}

	public static void releasePersistableUriPermission(Context context, Uri fileUri, int takeModeFlags) {
		try {
			// Persisted Uri grants exist only from KITKAT, so older versions and a null Uri are
			// skipped. Releasing a grant that is not held throws, and that is logged here.
			if (fileUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				context.getContentResolver().releasePersistableUriPermission(fileUri, takeModeFlags);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, context);
		}
	}

	public void deleteSettings(String key) {
        // Unlike the static form, this one also notifies backup.
        deleteSettings(mContext, key);
        backupManagerDataChanged();
    }

    public void removePreference(String forRemoving, Preference removePreference) {
        // forRemoving must name a PreferenceCategory, because the result is cast to one.
        PreferenceCategory mCategory = (PreferenceCategory) findPreference(forRemoving);
        mCategory.removePreference(removePreference);
    }

    @TargetApi(11)
    public PreferenceBase(PreferenceFragment fPreference) {
        this.fPreference = fPreference;
		// Both fields come from getActivity(), so the helper must be built once the fragment is
		// attached.
		this.mContext = this.mActivity = fPreference.getActivity();
        initialize();
    }

    public PreferenceBase(PreferenceActivity aPreference) {
        this.aPreference = aPreference;
        // The activity host is both the context and the activity.
        this.mActivity = aPreference;
        this.mContext = aPreference;
        initialize();
    }

	/**
	 * Returns false only for null resultData. Under scoped storage it takes a read grant on the
	 * returned Uri and saves it; otherwise it saves the "FileName" extra as a path. Unlike
	 * saveSettingsFolder, it does not release an older Uri.
	 */
	public boolean saveSettingsFile(Intent resultData, String uriKey, String valueKey) {
		if (resultData != null) {
			if (ErrorLogger.isScopedStorageRequired()) {
				Uri uri = resultData.getData();
				ErrorLogger.takePersistableUri(mContext, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION, true);
				saveSettingsUri(uriKey, valueKey, uri.toString());
			} else {
				Bundle data = resultData.getExtras();
				String directory = data.getString("FileName");
				saveSettingsFile(uriKey, valueKey, directory);
			}
			return true;
		}
		return false;
	}

    /**
     * The int and float forms always store the value, since there is no empty check, then notify
     * backup.
     */
    public void saveSettings(String key, int val) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.putInt(key, val);
		pref.apply();
        backupManagerDataChanged();
    }

    public void saveSettings(String key, float val) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        pref.putFloat(key, val);
		pref.apply();
        backupManagerDataChanged();
    }
}
