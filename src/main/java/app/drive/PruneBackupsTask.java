/*
 * Deletes listed backups from the front of the list until eight remain and returns how many were
 * deleted.
 */
package app.drive;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class PruneBackupsTask implements Callable {

	public final DriveBackupHelper owner;

	public PruneBackupsTask(DriveBackupHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object call() throws IOException {
		DriveBackupHelper owner = this.owner;
		FileList list = DriveBackupHelper.listBackups(owner);

		int deleted = 0;
		
		// E.g. with 11 listed, indexes 0 to 2 are deleted and 3 is returned; with eight or fewer,
		// nothing is deleted.
		for (int i = 0; i < (list.getFiles().size() - 8); i++) {
			owner.drive.files().delete(list.getFiles().get(i).getId()).execute();
			deleted++;
		}

		return deleted;
	}
}
