/*
 * Fetches up to eight files from the app-data space, most recently modified first, with id,
 * description, size and modified time.
 */
package app.drive;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ListBackupsTask implements Callable {

	public final DriveBackupHelper owner;

	public ListBackupsTask(DriveBackupHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object call() throws IOException {
		return owner.drive.files().list().setSpaces("appDataFolder")
				.setFields("files(id, description,size,modifiedTime)")
				.setPageSize(8).setOrderBy("modifiedTime desc").execute();
	}

}
