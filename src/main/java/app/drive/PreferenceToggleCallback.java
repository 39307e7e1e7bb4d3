/*
 * Finishes a Drive check started from the auto-backup checkbox preference. Both outcomes re-enable
 * the checkbox and restore its off summary. Success also checks the box, while failure either
 * opens a consent screen for recoverable auth errors or shows the error.
 */
package app.drive;

import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.google.api.services.drive.model.FileList;

import app.R;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import app.util.ErrorLogger;

public final class PreferenceToggleCallback implements OnFailureListener, OnSuccessListener {

	public final DriveBackupHelper owner;
	public final CheckBoxPreference preference;

	public PreferenceToggleCallback(DriveBackupHelper owner, CheckBoxPreference preference) {
		this.owner = owner;
		this.preference = preference;
	}

	@Override
	public void onFailure(Exception exception) {
		DriveBackupHelper owner = this.owner;
		CheckBoxPreference preference = this.preference;
		
		// The checkbox is re-enabled first, so it is usable again whatever the failure.
		preference.setEnabled(true);
		preference.setSummaryOff(R.string.drive_autobackup_summary_off);

		if (exception instanceof UserRecoverableAuthIOException) {
			UserRecoverableAuthIOException consentException = (UserRecoverableAuthIOException) exception;
			Intent consentIntent = consentException.getAuthCause().intent;

			// A copy of the consent intent is launched under request code 1009, and the checkbox
			// stays unchecked. Without an intent the error is shown.
			if (consentIntent != null) {
				owner.activity.startActivityForResult(new Intent(consentIntent), 1009);
			} else {
				ErrorLogger.showError(exception, owner.context);
			}
		} else {
			// Other failures only show the error and leave the checked state unchanged.
			ErrorLogger.showError(exception, owner.context);
		}
	}

	@Override
	public void onSuccess(Object value) {
		FileList list = (FileList) value;

		CheckBoxPreference preference = this.preference;
		
		preference.setEnabled(true);
		// Any successful listing, empty or not, is enough to check the box.
		preference.setChecked(true);
		preference.setSummaryOff(R.string.drive_autobackup_summary_off);
	}
}
