package app.drive;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ListBackupsTask implements Callable {

	public final DriveBackupHelper owner;

	public ListBackupsTask(DriveBackupHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object call() throws IOException {
		// Returns at most eight app-data backups, most recently modified first. Only id,
		// description, size and modified time are requested.
		FileList list = owner.drive.files().list().setSpaces("appDataFolder")
				.setFields("files(id, description,size,modifiedTime)")
				.setPageSize(8).setOrderBy("modifiedTime desc").execute();

		return list;
	}

}
