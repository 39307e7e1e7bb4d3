/*
 * Wires up the online database settings page: backup and restore clicks, a default-account
 * checkbox, an automatic-backup checkbox, a restore-menu toggle and a clear-backups action. Backup
 * and restore need a Drive account. It comes from the stored default or, when none exists, from an
 * account chooser whose result arrives in onActivityResult under request code 1003, 1004 or 1005
 * and resumes the interrupted action. myDriveAccount carries the account from readDefaultAccount
 * or readAccount to saveFileToDrive, restoreFileFromDrive and saveDefaultAccount. Checkbox
 * listeners that start asynchronous work return false, leaving the box unchanged until a later
 * result checks it.
 */
package com.service.common.preferences;

import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import app.util.ErrorLogger;

import app.db.DbUtils;

import app.drive.DeleteFilesTask;
import app.drive.RestoreCallback;
import app.drive.DriveTaskCallback;
import app.drive.PreferenceToggleCallback;
import app.drive.ListAppDataTask;
import app.drive.DriveBackupHelper;

import app.util.AppUtils;
import app.text.StringUtils;
import com.service.secretary.R;

public class OnlineBDPreference extends PreferenceBase {
	/**
	 * Public keys of the restore-menu and automatic-backup checkboxes, also used to look those
	 * checkboxes up in LoadPreferences.
	 */
	public static final String KeyPrefDBOnlineRestoreMenu = "prefDBOnlineRestoreMenu";
	public static final String KeyPrefDBOnlineBackupAuto = "prefDBOnlineBackupAuto";

	private CheckBoxPreference prefDBOnlineAccountDefault;
	private CheckBoxPreference prefDBOnlineBackupAuto;
	private CheckBoxPreference prefDBOnlineRestoreMenu;
	private Preference prefDBOnlineBackupClear;

	/**
	 * Account used by the next backup, restore or default-account save; each call to
	 * readDefaultAccount or readAccount overwrites it.
	 */
	private String myDriveAccount;

	/**
     * Creates the online backup preferences of a fragment.
     * @param fragment
     */
    public OnlineBDPreference(PreferenceFragment fragment) {
		super(fragment);
		// Runs after the base constructor because it finds preferences through the base class. The
		// page's XML must already be added, as the fragment does before it constructs this object.
		LoadPreferences();
	}

    /**
     * Creates the online backup preferences of an activity.
     * @param activity
     */
	public OnlineBDPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	private void LoadPreferences() {
		
		/*
		 * Database
		 */

		// Back up the database online
		((PreferenceScreen) findPreference("prefDBOnlineBackup")).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// While the database helper reports busy, the backup is refused with a toast.
				if (DbUtils.isBusy(mActivity)) {
                    ErrorLogger.showToast(mContext, R.string.com_PrefDBBackupSummaryEmpty_2);
				} else {
	            	// True only when a default account is stored. Otherwise the chooser starts
	            	// with code 1003, and onActivityResult resumes the backup with the picked
	            	// account.
	            	if (readDefaultAccount(1003)) {	            		
	        			saveFileToDrive();
	            	}
            	}
		        return true;
			}
		});
		// Restore the database from the online backup
		((PreferenceScreen) findPreference("prefDBOnlineRestore")).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
            	// Same pattern with code 1004: a stored default restores at once, and otherwise
            	// the restore resumes after the chooser returns.
            	if (readDefaultAccount(1004)) {	            		
        			restoreFileFromDrive();
            	}
		        return true;
			}

		});
		
		// Set default account
        prefDBOnlineAccountDefault = (CheckBoxPreference) findPreference("prefDBOnlineAccountDefault");
        prefDBOnlineAccountDefault.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning false after starting the chooser keeps the box unchecked; case 1005 in
				// onActivityResult checks it only once an account has been read.
				if (newValue.equals(true)) {
					// Set to default account	
					// the result is processed in onActivityResult
					chooseDefaultAccount(); 
					return false;
				} else {
					// Clear Default Account
					SetAccountDefault(false);
					prefDBOnlineBackupAuto.setChecked(false);
					backupManagerDataChanged();
				}
				return true;
			}		
        });
        
        prefDBOnlineBackupAuto = (CheckBoxPreference) findPreference(KeyPrefDBOnlineBackupAuto);
        prefDBOnlineBackupAuto.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if (newValue.equals(true)) {
					// Enabling automatic backup with a default account connects at once. Without
					// one, the chooser runs first, and case 1005 then stores the account and
					// connects. In both cases the box is not checked here.
					if (prefDBOnlineAccountDefault.isChecked()) {
						connectAutoBackup(); 
					} else {
						chooseDefaultAccount(); 
					}
					return false;
				} else { // Disable Automatic  
					backupManagerDataChanged();
				}
				return true;
			}		
        });
        
        prefDBOnlineRestoreMenu = (CheckBoxPreference) findPreference(KeyPrefDBOnlineRestoreMenu);
        prefDBOnlineRestoreMenu.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Accepts every change, so the checkbox only stores its value.
				return true;
			}		
        });
		
		// Clear all backup file
        prefDBOnlineBackupClear = findPreference("prefDBOnlineBackupClear");
		prefDBOnlineBackupClear.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Deletion runs only after the user confirms in this dialog.
				new AlertDialog.Builder(mContext)
			    .setIcon(AppUtils.getDrawable(mContext, R.drawable.ic_alert))
			    .setTitle(R.string.com_Warning_2)
			    .setMessage(R.string.com_prefDBOnlineBackupClearSummary)
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        @Override
					public void onClick(DialogInterface dialog, int which) {
			        	DriveBackupHelper drive = new DriveBackupHelper(mActivity);
			        	Context context = drive.context;
			        	try {
			        		// Checks short-circuit in order: the helper must be available, the
			        		// network up, and the account granted the Drive appdata scope. Only
			        		// then does DeleteFilesTask run on the helper's executor, with
			        		// separate success and failure callbacks. Any exception is only
			        		// logged.
			        		if (DriveBackupHelper.isAvailable(context, drive.activity) && AppUtils.checkNetwork(context, true)
			        				&& drive.hasScope(drive.getAccount(), "https://www.googleapis.com/auth/drive.appdata")) {
			        			ErrorLogger.showToast(context, context.getString(R.string.com_drive_Connecting), 0);
			        			Task task = StringUtils.callAsync(drive.executor, new DeleteFilesTask(drive));
			        			task.onSuccess(new DriveTaskCallback(drive, 1));
			        			task.onFailure(new RestoreCallback(drive, 0));
			        		}
			        	} catch (Exception e) {
			        		ErrorLogger.logError(e, context);
			        	}
			        }
			    })
			    .setNegativeButton(android.R.string.cancel, null).show();
				return false;
			}
		});

		// Brings the summary and the enabled state of the dependent items in line with the stored
		// value of the default-account checkbox.
		SetAccountDefault();
	}

	private void SetAccountDefault() {
		boolean checked = prefDBOnlineAccountDefault.isChecked();
        SetAccountDefault(checked);
	}

	/**
	 * The result is processed in onActivityResult
	 */
	private void chooseDefaultAccount() {
		if (DriveBackupHelper.isAvailable(mActivity, mActivity)) {
		    // start the Google account chooser to pick the account used for the online backup
			try {
		    	startActivityForResult(DriveBackupHelper.getAccountPickerIntent(mContext, "https://www.googleapis.com/auth/drive.appdata"), 1005);
			} catch (Exception e) {
				ErrorLogger.showError(e, mActivity);
			}
		}
	}

	private void SetAccountDefault(boolean checked) {
		// The checked summary shows the stored default account; the restore menu and clear action
		// are usable only while the box is checked.
		prefDBOnlineAccountDefault.setSummaryOn(GetAccountDefault());
        prefDBOnlineRestoreMenu.setEnabled(checked);
		prefDBOnlineBackupClear.setEnabled(checked);
	}
	
	private String GetAccountDefault() {
		return DriveBackupHelper.getDefaultAccount(mContext);
	}
	
	public void saveDefaultAccount() {
		saveSettings("prefAccounDefault", myDriveAccount);
	}

	/**
	 * Read Account Name from intent data
	 * @param data
	 * @return true when an account was read
	 */
	private boolean readAccount(Intent data) {
		myDriveAccount = DriveBackupHelper.getAccountFromIntent(mContext, data);
		// True when the chooser result held a non-empty account name; otherwise the pending action
		// is dropped.
		return !StringUtils.isEmpty(myDriveAccount);
	}
	
	private void connectAutoBackup() {
		// The checkbox is disabled and shows a connecting summary while ListAppDataTask runs, and
		// both outcomes go to PreferenceToggleCallback. If a check fails or throws, the early
		// return is skipped and the box is re-enabled with its normal off summary.
		prefDBOnlineBackupAuto.setEnabled(false);
		prefDBOnlineBackupAuto.setSummaryOff(R.string.com_drive_Connecting);
		backupManagerDataChanged();
		
		DriveBackupHelper drive = new DriveBackupHelper(mActivity);
		Context context = drive.context;
		try {
			if (DriveBackupHelper.isAvailable(context, drive.activity) && AppUtils.checkNetwork(context, true)
					&& drive.hasScope(drive.getAccount(), "https://www.googleapis.com/auth/drive.appdata")) {
				Task task = StringUtils.callAsync(drive.executor, new ListAppDataTask(drive));
				task.onSuccess(new PreferenceToggleCallback(drive, prefDBOnlineBackupAuto));
				task.onFailure(new PreferenceToggleCallback(drive, prefDBOnlineBackupAuto));
				return;
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, context);
		}
		prefDBOnlineBackupAuto.setEnabled(true);
		prefDBOnlineBackupAuto.setSummaryOff(R.string.com_summaryOff_2);
	}
	
	private boolean readDefaultAccount(int requestCode) {
		myDriveAccount = GetAccountDefault();
		// With no stored default, the chooser starts with requestCode, and false
		// tells the caller to wait for onActivityResult. If the chooser is unavailable, nothing
		// happens.
		if (StringUtils.isEmpty(myDriveAccount)) {
			if (DriveBackupHelper.isAvailable(mActivity, mActivity)) {
				try {
					startActivityForResult(DriveBackupHelper.getAccountPickerIntent(mContext, "https://www.googleapis.com/auth/drive.appdata"), requestCode);
				} catch (Exception e) {
					ErrorLogger.showError(e, mActivity);
				}
			}
			return false;
		}
		return true;
	}

	private void saveFileToDrive() {
		ErrorLogger.showToast(mActivity, R.string.com_UploadingFile);
		new DriveBackupHelper(mActivity, myDriveAccount).backup(false);
	}
	
	private void restoreFileFromDrive() {
    	new DriveBackupHelper(mActivity, myDriveAccount).restore();
	}

	/**
	 * Handles the results of the account chooser and the online backup requests.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: picking an account after a backup click with no default arrives as 1003 with
		// RESULT_OK, and the backup then proceeds with that account.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1003:		            		
	    		if (readAccount(data)) {
	    			saveFileToDrive();
	    		}
				break;
				case 1004:
	    		if (readAccount(data)) {
	    			restoreFileFromDrive();
	    		}
				break;
			case 1005: {
            	if (readAccount(data)) {
            		// The picked account becomes the default, the box is checked and automatic
            		// backup connects. The summary and dependent items are refreshed even when no
            		// account was read.
            		saveDefaultAccount();
    				prefDBOnlineAccountDefault.setChecked(true); 
            		connectAutoBackup();
	    		}
	    		SetAccountDefault();
	    	}
				break;
			// These codes reuse the account already in myDriveAccount instead of reading it from
			// the intent.
			case 1006:
				saveFileToDrive();
				break;
			case 1007:
				restoreFileFromDrive();
				break;
			case 1009: // status Automatic
				prefDBOnlineBackupAuto.setChecked(true);
				break;
			}

		} else if (resultCode == Activity.RESULT_CANCELED) { 
			switch(requestCode) {
			case 1003:		            		
			case 1004:
			case 1005:
		            ErrorLogger.showToast(mContext, R.string.com_PermissionDenied_2);
				break;
			case 1006:
			case 1007:
			case 1009: // status Automatic
		            ErrorLogger.showToast(mContext, R.string.com_Canceled);
				break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (AppUtils.isPermissionGranted(mActivity, requestCode, grantResults)) {
			// Only request 24219, once granted, goes on to the contacts permission handler.
			if (requestCode == 24219) {
				DbUtils.onContactsPermissionGranted(mContext);
			}
		}
	}
	
}
