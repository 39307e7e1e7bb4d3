/*
 * Negative-button handler for owner dialogs; whatever the mode, a click hides the owner's progress
 * indicator.
 */
package app.drive;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final DriveBackupHelper owner;

	public CancelClickListener(DriveBackupHelper owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 0:
			owner.hideProgress();
			break;
		default:
			owner.hideProgress();
		}
	}
}
