/*
 * Handles a backup download for restore. Success either restores the bytes into the owner's
 * database at once or, when the owner has a dialog, sets its buttons to restore or discard them.
 * In mode 0 a failure only shows the error; other modes hide progress and open a consent screen
 * for recoverable auth errors.
 */
package app.drive;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import app.db.DbUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.util.ErrorLogger;

public final class RestoreCallback implements OnFailureListener, OnSuccessListener {

	public final int mode;
	public final DriveBackupHelper owner;

	public RestoreCallback(DriveBackupHelper owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onFailure(Exception exception) {
		switch (mode) {
		// Mode 0 leaves progress showing and only reports the error.
		case 0:
			ErrorLogger.showError(exception, owner.context);
			break;
		default:
			owner.hideProgress();
			
			if (exception instanceof UserRecoverableAuthIOException) {
				UserRecoverableAuthIOException consentException = (UserRecoverableAuthIOException) exception;
				Intent consentIntent = consentException.getAuthCause().intent;
	
				if (consentIntent != null) {
					consentIntent = new Intent(consentIntent);
				}
	
				// Request code 1007 marks the consent result as belonging to this restore flow.
				owner.activity.startActivityForResult(consentIntent, 1007);
			} else {
				ErrorLogger.showError(exception, owner.context);
			}
		}
	}

	@Override
	public void onSuccess(Object value) {
		ByteArrayOutputStream output = (ByteArrayOutputStream) value;
		
		// Without a dialog, the bytes go straight to DbUtils.restore. With a dialog, the
		// positive button is made visible and restores them, and the negative button discards them.
		if (owner.dialog == null) {
			try {
				DbUtils.restore(owner.activity, owner.databaseName, output);
				// The stream is closed only when restore does not throw.
				ErrorLogger.closeQuietly(output);
			} catch (Exception e) {
				ErrorLogger.showError(e, owner.context);
			}
		} else {
			// Setting listeners on the buttons directly replaces the dialog's own click handling,
			// so a click no longer dismisses the dialog.
			Button button = owner.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new MultiActionClickListener(this, output, 0));
			
			button = owner.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			button.setOnClickListener(new MultiActionClickListener(this, output, 1));
		}
	}
}
