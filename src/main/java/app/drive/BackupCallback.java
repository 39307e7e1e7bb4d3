/*
 * Handles the outcome of a Drive backup upload. Failure hides progress and shows the error.
 * Success deletes the local backup copy named after the account, shows a completion toast unless
 * the owner is silent, and then schedules PruneBackupsTask on the owner's executor.
 */
package app.drive;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.api.services.drive.model.File;

import app.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.text.StringUtils;
import app.util.ErrorLogger;

public final class BackupCallback implements OnSuccessListener, OnFailureListener {

	public final DriveBackupHelper owner;

	public BackupCallback(DriveBackupHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(Exception exception) {
		owner.hideProgress();
		ErrorLogger.showError(exception, owner.context);
	}

	@Override
	public void onSuccess(Object value) {
		File file = (File) value;
		Log.i("ContentValues", "Backup drive Success!");

		Context context = owner.context;
		
		String fileName = "backup@".concat(owner.accountName.split("@")[0]);
		
		java.io.File database = new java.io.File(owner.context.getFilesDir(), fileName);
		
		try {
			if (database.exists() == true) {
				database.delete();
			}
		} catch (Exception e) {
			ErrorLogger.showError(e, context);
		}

		if (owner.silent == false) {
			String message = owner.context.getString(R.string.drive_backup_completed);
			String source = "My App Drive (" + owner.accountName + ")";
			
			message = StringUtils.join(message, "\n", source);
			ErrorLogger.showToast(owner.context, message, Toast.LENGTH_SHORT);
		}

		// Pruning runs asynchronously, after the local copy is gone and any toast is shown.
		PruneBackupsTask task = new PruneBackupsTask(owner);
		StringUtils.callAsync(owner.executor, task);
	}
}
