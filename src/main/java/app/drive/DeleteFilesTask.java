package app.drive;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.util.ErrorLogger;

/**
 * Deletes every listed backup and counts successes and failures in a DeleteSummary. One failed delete
 * does not stop the rest, so deleted plus failed equals total.
 */
public final class DeleteFilesTask implements Callable {

	public final DriveBackupHelper owner;

	public DeleteFilesTask(DriveBackupHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object call() throws IOException {
		DriveBackupHelper owner = this.owner;
		DeleteSummary result = new DeleteSummary();
		result.deleted = 0;
		result.failed = 0;
		result.total = 0;
		
		FileList list = DriveBackupHelper.listBackups(owner);

		// No backups leaves total at 0, which the success handler reports as nothing to delete.
		if ((list == null) || (list.getFiles().size() <= 0)) {
			return result;
		}
		
		result.total = list.getFiles().size();

		for (File file : list.getFiles()) {
			try {
				owner.drive.files().delete(file.getId()).execute();
				result.deleted++;
			} catch(Exception e) {
				ErrorLogger.log(e);
				result.failed++;
			}
		}
		
		return result;
	}
}
