/*
 * Turns the outcomes of Drive tasks into feedback for the user. Failures split into auth errors
 * that need consent and all others, which become a toast with the best reason found. Successes
 * either report a bulk delete or start a restore: a picker dialog when several backups exist, or a
 * direct restore when there is one.
 */
package app.drive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.List;

import app.R;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import app.util.AppUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.text.StringUtils;
import app.ui.DialogAction;
import app.ui.GroupRowAdapter;
import app.util.ErrorLogger;

/**
 * Result handler for Drive tasks. Mode 1 expects a DeleteSummary; any other mode
 * expects a FileList of backups to restore.
 */
public final class DriveTaskCallback implements OnFailureListener, OnSuccessListener {

	public final int mode;
	public final DriveBackupHelper owner;

	public DriveTaskCallback(DriveBackupHelper owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onFailure(Exception exception) {
		// Non-auth failures end here with a long toast; the auth branch below is reached only for
		// UserRecoverableAuthIOException.
		if (exception instanceof UserRecoverableAuthIOException == false) {
			ErrorLogger.log(exception);
			Context context = owner.context;
			String reason = null;
			
			// The reason comes from the JSON error body when there is one. A quota error maps to a
			// localized message with a hint; otherwise the body's message field is used.
			if (exception instanceof GoogleJsonResponseException) {
				GoogleJsonError error = ((GoogleJsonResponseException) exception).getDetails();
				
				if (error != null) {
					List<GoogleJsonError.ErrorInfo> errors = error.getErrors();
					
					if (errors != null && errors.size() > 0) {
						// Only the first listed error's reason is checked.
						Object errorReason = errors.get(0).get("reason");
						
						if (errorReason != null && errorReason instanceof String && ((String) errorReason).equals("storageQuotaExceeded")) {
							reason = StringUtils.getStringPair(context, R.string.drive_quota_exceeded, R.string.drive_quota_exceeded_hint);
						}
					}
					
					if (StringUtils.isBlank(reason)) {
						Object errorMessage = error.get("message");
						
						if (errorMessage instanceof String) {
							reason = (String) errorMessage;
						}
					}
				}
			}
			
			// If no reason was found, the exception's own message becomes the detail line, shown
			// under the title and separator.
			String details = StringUtils.isBlank(reason) ? exception.getMessage() : reason;
			String title = context.getString(R.string.drive_backup_error);
			String message = StringUtils.join(title == null ? "" : title.concat(context.getString(R.string.drive_error_separator)), "\n", details);
			ErrorLogger.showToast(context, message, Toast.LENGTH_LONG);
			return;
		}
		
		// In silent mode no consent screen is opened: the user is told that sign-in failed, and
		// automatic online backups are turned off.
		if (owner.silent) {
			Context context = owner.context;
			String message = StringUtils.join(context.getString(R.string.error_account_sign), "\n", exception.getMessage());
			ErrorLogger.showToast(context, message, Toast.LENGTH_SHORT);
			
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
			editor.putBoolean("prefDBOnlineBackupAuto", false); // disable online backups.
			// commit writes the preference synchronously before returning.
			editor.commit();
		} else {
			UserRecoverableAuthIOException consentException = (UserRecoverableAuthIOException) exception;
			Intent consentIntent = consentException.getAuthCause().intent;
			
			// A copy of the consent intent is launched. Request code 1006 marks the result as
			// belonging to this flow. Without an intent the error is shown.
			if (consentIntent != null)
				owner.activity.startActivityForResult(new Intent(consentIntent), 1006);
			else
				ErrorLogger.showError(exception, owner.context);
		}
	}

	@Override
	public void onSuccess(Object data) {
		switch (mode) {
		case 1:
			DeleteSummary summary = (DeleteSummary) data;
			
			// Outcomes are checked in order: nothing found, all deleted, all failed, then a mix.
			// E.g. a total of 5 with 3 deleted and 2 failed reaches the last branch, which appends
			// the plural text for 2 files.
			if (summary.total == 0) {
				ErrorLogger.showMessage(owner.context, R.string.drive_no_backup_in_device);
			} else if (summary.deleted == summary.total) {
				ErrorLogger.showMessage(owner.context, R.string.drive_backup_delete_success);
			} else if (summary.failed == summary.total) {
				ErrorLogger.showMessage(owner.context, R.string.contacts_delete_fail);
			} else {
				String message = owner.context.getString(R.string.files_deletion_stats);
				String stats = owner.context.getResources().getQuantityString(R.plurals.files, summary.failed, summary.failed);
				
				message = StringUtils.join(message, "\n", stats);
				ErrorLogger.showToast(owner.context, message, Toast.LENGTH_SHORT);
			}
			break;
		default:
			FileList fileList = (FileList) data;
			
			// A null or empty listing names the account as the source and points to manual Drive
			// backups; only this branch hides progress here.
			if (fileList == null || fileList.getFiles().size() == 0) {
				String message = owner.context.getString(R.string.drive_backup_missing);
				String source = "My App Drive (" + owner.accountName + ")";
				message = StringUtils.joinFormat(message, source, owner.context.getString(R.string.manual_drive_backups));
				ErrorLogger.showToast(owner.context, message, Toast.LENGTH_LONG);
				owner.hideProgress();
			} else {
				if (fileList.getFiles().size() > 1) {
					List<File> files = fileList.getFiles();
					GroupRowAdapter adapter = new GroupRowAdapter(owner, owner.context, files, files);
					
					// The picker is shown only while the activity is not finishing; choosing a row
					// passes the list to DialogAction with action 5.
					if (ErrorLogger.isFinishing(owner.activity) == false) {
						AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
						builder.setIcon(AppUtils.getDrawable(owner.context, R.drawable.cloud_restore_icon));
						builder.setTitle(R.string.drive_restore);
						builder.setAdapter(adapter, new DialogAction(owner, files, 5, false));
						// The dialog is not cancelable, so it closes only through a row or the
						// cancel button, which hides progress.
						builder.setCancelable(false);
						builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(owner, 0));
						builder.show();
					}
				} else {
					// A single backup is restored without asking.
					DriveBackupHelper.restoreFile(owner, fileList.getFiles().get(0));
				}
			}
		}
	}
}
