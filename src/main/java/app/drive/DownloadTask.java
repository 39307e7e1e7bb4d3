/*
 * Runs a prepared Drive get request as a media download, buffers the whole file in memory, and
 * returns the ByteArrayOutputStream itself for the caller to read and close.
 */
package app.drive;

import com.google.api.services.drive.Drive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class DownloadTask implements Callable {

	public final Drive.Files.Get request;

	public DownloadTask(Drive.Files.Get request) {
		this.request = request;
	}
	
	@Override
	public final Object call() throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		request.executeMediaAndDownloadTo(outputStream);
		
		return outputStream;
	}
}
