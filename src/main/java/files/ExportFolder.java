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

	/**
	 * For a folder: the subfolder of path that the files go in (none when null).
	 */
	public String directoryName;

	public boolean isEmpty() {
		return (uri == null || uri.toString().isEmpty()) && (path == null || path.isEmpty());
	}

	/**
	 * The file of a path, or of a file URI; null for a document URI.
	 */
	public File toFile() {
		if (uri != null) {
			return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
		}
		return directoryName != null ? new File(path, directoryName) : new File(path);
	}

	/**
	 * The file of that name in this folder. In a picked folder (a document tree) it is looked up,
	 * and made when create is set: null when it is not there.
	 */
	public ExportFolder getFile(Context context, String name, boolean create) {
		File folder = toFile();
		if (folder != null) {
			if (create) {
				folder.mkdirs();
			}
			return new ExportFolder(new File(folder, name).getPath());
		}
		android.content.ContentResolver resolver = context.getContentResolver();
		String folderId = android.provider.DocumentsContract.getTreeDocumentId(uri);
		try (android.database.Cursor cursor = resolver.query(android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(uri, folderId),
				new String[] {android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
						android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				if (name.equals(cursor.getString(1))) {
					return new ExportFolder(android.provider.DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
				}
			}
			if (!create) {
				return null;
			}
			Uri made = android.provider.DocumentsContract.createDocument(resolver,
					android.provider.DocumentsContract.buildDocumentUriUsingTree(uri, folderId), "application/octet-stream", name);
			return made != null ? new ExportFolder(made) : null;
		} catch (Exception e) {
			app.util.ErrorLogger.log(e);
			return null;
		}
	}

	public java.io.InputStream openInputStream(Context context) throws java.io.IOException {
		File file = toFile();
		return file != null ? new java.io.FileInputStream(file) : context.getContentResolver().openInputStream(uri);
	}

	/**
	 * Writes the file from its start, what it held before dropped.
	 */
	public java.io.OutputStream openOutputStream(Context context) throws java.io.IOException {
		File file = toFile();
		return file != null ? new java.io.FileOutputStream(file) : context.getContentResolver().openOutputStream(uri, "wt");
	}

	/**
	 * For a folder: whether files can be written in it (a path's folder is made when missing; a
	 * picked folder needs its kept write grant).
	 */
	public boolean isAvailable(Context context) {
		File folder = toFile();
		if (folder != null) {
			return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
		}
		for (android.content.UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
			if (permission.getUri().equals(uri) && permission.isWritePermission()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAccessible(Context context) {
		return isAvailable(context);
	}

	/**
	 * Whether the file can be opened: for reading when read is set (a form to fill), else for
	 * writing.
	 */
	public boolean canOpen(Context context, boolean read) {
		return isAccessible(context, !read);
	}

	/**
	 * The file picked, as onSaveInstanceState keeps it: "PickUri", else the path "PickFile".
	 */
	public ExportFolder(android.os.Bundle state) {
		String picked = state.getString("PickUri");
		if (picked != null) {
			uri = Uri.parse(picked);
		} else {
			path = state.getString("PickFile");
		}
	}

	/**
	 * The name the user knows the file by: a document's display name, else the file's name.
	 */
	public String getDisplayName(Context context) {
		if (uri != null && !"file".equals(uri.getScheme())) {
			try (android.database.Cursor cursor = context.getContentResolver().query(uri,
					new String[] {android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
				if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} catch (Exception e) {
				app.util.ErrorLogger.log(e);
			}
			return uri.getLastPathSegment();
		}
		File file = toFile();
		return file != null ? file.getName() : "";
	}

	/**
	 * Whether the file is of the type (8 PDF, 64 XLSX, 512 JWPUB): by its document type, else by
	 * its name's extension.
	 */
	public boolean isType(Context context, int type) {
		String mimeType = uri != null && !"file".equals(uri.getScheme()) ? context.getContentResolver().getType(uri) : null;
		if (mimeType != null && !mimeType.equals("application/octet-stream")) {
			return type == 8 ? mimeType.equals("application/pdf") : type == 64 ? mimeType.endsWith(app.util.ErrorLogger.XLSX_TYPE) : false;
		}
		String name = getDisplayName(context).toLowerCase(java.util.Locale.ROOT);
		String extension = type == 8 ? ".pdf" : type == 64 ? ".xlsx" : type == 512 ? ".jwpub" : null;
		return extension != null && name.endsWith(extension);
	}

	public boolean accepts(Context context, int type) {
		return isType(context, type);
	}

	/**
	 * Reads the workbook (its sheets and their rows); false when the file holds no sheet or can't
	 * be read.
	 */
	public boolean loadWorkbook(Context context, app.sheet.XlsxWorkbook workbook) {
		try {
			File file = toFile();
			return file != null ? workbook.readFromPath(file.getPath()) : workbook.readFromUri(context, uri);
		} catch (Exception e) {
			app.util.ErrorLogger.logError(e, context);
			return false;
		}
	}

	public boolean loadSheets(Context context, app.sheet.XlsxWorkbook workbook) {
		return loadWorkbook(context, workbook);
	}

	/**
	 * Writes the workbook as name.xlsx in this folder; gives its URI, null when it failed.
	 */
	public Uri createUri(Context context, app.sheet.XlsxWorkbook workbook, String name) {
		ExportFolder output = getFile(context, name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".xlsx", true);
		if (output == null) {
			return null;
		}
		try (java.io.OutputStream out = output.openOutputStream(context)) {
			workbook.writeWorkbook(out);
			return output.uri != null ? output.uri : Uri.fromFile(output.toFile());
		} catch (Exception e) {
			app.util.ErrorLogger.logError(e, context);
			return null;
		}
	}
}
