/*
 * Lists the app-data space asking only for ids and at most one file, so the returned FileList
 * holds zero or one entry, enough to tell whether any app-data file exists.
 */
package app.drive;

import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ListAppDataTask implements Callable {

	public final DriveBackupHelper owner;

	public ListAppDataTask(DriveBackupHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object call() throws IOException {
		Drive.Files.List request = owner.drive.files().list().setSpaces("appDataFolder");
		
		request.setFields("files(id)");
		request.setPageSize(1);
		
		return request.execute();
	}

}
