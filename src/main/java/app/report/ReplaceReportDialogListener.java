package app.report;

import android.content.DialogInterface;
import android.content.Intent;

import com.service.secretary.ServiceDetailSave;

/**
 * Listener for handling events on a button dialog.
 */
public final class ReplaceReportDialogListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final ServiceDetailDialogListener owner;

	public ReplaceReportDialogListener(final ServiceDetailDialogListener owner, final int mode) {

		this.mode = mode;
		this.owner = owner;
	}

	/**
	 * The user clicked a button on the dialog.
	 * @param dialog the <code>DialogInterface</code> of the clicked button.
	 * @param which which button was clicked.
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface , int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ServiceDetailDialogListener owner = this.owner;
		// Mode 0 opens the edit screen for the item being saved, with request code 5. Every other
		// mode goes on with the save.
		switch (mode) {
			case 0: {
				final ServiceDetailSave detail = owner.serviceDetailSave;
				final Intent intent = ServiceDetailSave.createEditIntent(detail, detail.editPublisherId, detail.editMonth);

				owner.serviceDetailSave.startActivityForResult(intent, 5);
				break;
			}
			default:
				owner.serviceDetailSave.continueSave();
				break;
		}
	}
}
