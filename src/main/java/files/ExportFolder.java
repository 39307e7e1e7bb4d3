package files;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * A file the app reads or writes: by a content URI (the storage access framework) or by a path.
 */
public class ExportFolder {
	public Uri uri;
	public String path;

	public ExportFolder(Uri uri) {
		this.uri = uri;
	}

	public ExportFolder(String path) {
		this.path = path;
	}

	public File getFile() {
		return new File(path);
	}

	public boolean isDirectory() {
		return getFile().isDirectory();
	}

	public String getAbsolutePath() {
		return getFile().getAbsolutePath();
	}

	/**
	 * Whether the file can be read, and also written when write is asked.
	 */
	public boolean isAccessible(Context context, boolean write) {
		if (uri == null) {
			return path != null && getFile().canRead() && (!write || getFile().canWrite());
		}
		try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, write ? "rw" : "r")) {
			return descriptor != null;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean exists(Context context) {
		return uri != null ? isAccessible(context, false) : getFile().exists();
	}

	/**
	 * The size in bytes; 0 when it can't be read.
	 */
	public long length(Context context) {
		if (uri == null) {
			return getFile().length();
		}
		try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
			return descriptor != null ? descriptor.getStatSize() : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
