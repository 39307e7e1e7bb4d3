package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.service.secretary.R;

import java.io.Closeable;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Reports errors to the user and the log, and drives the file exports that write to the export
 * folder.
 */
public final class ErrorLogger {
	public static final String TAG = "Secretary";

	/**
	 * The activity a context belongs to, looking through wrapped contexts when unwrap is set;
	 * null when there is none.
	 */
	public static Activity findActivity(Context context, boolean unwrap) {
		while (!(context instanceof Activity) && unwrap && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	public static void log(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}

	/**
	 * Logs the error and tells the user in a short toast.
	 */
	public static void logError(Throwable e, Context context) {
		log(e);
		if (context != null) {
			showToast(context, describeError(e), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Logs the error and shows it in a dialog.
	 */
	public static void showError(Throwable e, Activity activity) {
		log(e);
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			activity.runOnUiThread(() -> showError(e, activity));
		} else if (!isFinishing(activity)) {
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.com_error, describeError(e)))
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/**
	 * As showError(Throwable, Activity) for the activity behind the context; without one, a toast.
	 */
	public static void showError(Throwable e, Context context) {
		Activity activity = findActivity(context, true);
		if (activity != null) {
			showError(e, activity);
		} else {
			logError(e, context);
		}
	}

	public static String describeError(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
	}

	public static void showToast(Context context, String text, int duration) {
		// the exports call it from their threads
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> showToast(context, text, duration));
			return;
		}
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int messageId) {
		showMessage(context, messageId);
	}

	/**
	 * Tells the user a message of the app's strings, in a short toast.
	 */
	public static void showMessage(Context context, int messageId) {
		showToast(context, context.getString(messageId), Toast.LENGTH_SHORT);
	}

	/**
	 * The type of a content URI's data, e.g. application/pdf; null when unknown.
	 */
	public static String getMimeType(Context context, android.net.Uri uri) {
		return context.getContentResolver().getType(uri);
	}

	public static void closeDescriptor(android.os.ParcelFileDescriptor descriptor) {
		closeQuietly(descriptor);
	}

	public static boolean isFinishing(Activity activity) {
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				log(e);
			}
		}
	}

	/**
	 * A byte count in B, KB or MB with one decimal.
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.getDefault(), "%.1f KB", size / 1024.0);
		}
		return String.format(Locale.getDefault(), "%.1f MB", size / (1024.0 * 1024.0));
	}

	/**
	 * The name without accents, for sorting and searching.
	 */
	public static String normalizeName(String name) {
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Sends the intent (ACTION_SEND, with its attachment if any) as an e-mail to the recipients,
	 * through the app the user picks under the title.
	 */
	public static void sendEmail(android.content.Intent intent, Activity activity, String title, String subject, String text,
			String[] recipients) {
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		activity.startActivity(android.content.Intent.createChooser(intent, title));
	}

	/**
	 * Opens the e-mail app with a message to the addresses (separated by commas).
	 */
	public static void sendEmail(Activity activity, String addresses, String subject, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, android.text.TextUtils.isEmpty(addresses) ? new String[0] : addresses.split("\\s*,\\s*"));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startIntent(activity, intent);
	}

	/**
	 * Opens the messaging app with a text to the numbers (separated by commas).
	 */
	public static void sendSms(Activity activity, String numbers, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
				android.net.Uri.parse("smsto:" + (numbers == null ? "" : android.net.Uri.encode(numbers, ","))));
		intent.putExtra("sms_body", text);
		startIntent(activity, intent);
	}

	/**
	 * Offers the text to the apps that share plain text; title heads the chooser.
	 */
	public static void shareText(Activity activity, String title, String subject, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startIntent(activity, android.content.Intent.createChooser(intent, title));
	}

	/**
	 * Starts the intent; with no app to take it the user is told.
	 */
	public static void startIntent(Activity activity, android.content.Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			logError(e, activity);
		}
	}

	/**
	 * Whether files outside the app's own folders are reached through the storage access
	 * framework only (Android 10 on).
	 */
	public static boolean isScopedStorageRequired() {
		return android.os.Build.VERSION.SDK_INT >= 29;
	}

	/**
	 * Whether a whole folder can be picked (a document tree).
	 */
	public static boolean isDocumentTreeSupported() {
		return android.os.Build.VERSION.SDK_INT >= 21;
	}

	/**
	 * Whether files are picked through the storage access framework (a document URI).
	 */
	public static boolean isDocumentApi() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	/**
	 * The path of a stored folder: a file URI's path or a primary-storage tree's path; any other
	 * text comes back as it is (empty for null).
	 */
	public static String uriToPath(Context context, String uri) {
		if (uri == null || !uri.contains(":")) {
			return uri == null ? "" : uri;
		}
		android.net.Uri parsed = android.net.Uri.parse(uri);
		if ("file".equals(parsed.getScheme())) {
			return parsed.getPath();
		}
		if (android.provider.DocumentsContract.isTreeUri(parsed)) {
			String id = android.provider.DocumentsContract.getTreeDocumentId(parsed);
			if (id.startsWith("primary:")) {
				return new java.io.File(android.os.Environment.getExternalStorageDirectory(), id.substring(8)).getPath();
			}
		}
		return uri;
	}

	/**
	 * The folder picker (a document tree), opening at the folder stored under uriKey. fileKey is
	 * the setting of a folder kept as a path, which the picker leaves alone.
	 */
	public static android.content.Intent createFolderIntent(Context context, String uriKey, String fileKey, String title) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE);
		String uri = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(uriKey, "");
		if (uri.length() > 0 && android.os.Build.VERSION.SDK_INT >= 26) {
			intent.putExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI, android.net.Uri.parse(uri));
		}
		intent.putExtra(android.content.Intent.EXTRA_TITLE, title);
		intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		return intent;
	}

	public static android.content.Intent createFolderPickerIntent(Context context, String uriKey, String fileKey, String title) {
		return createFolderIntent(context, uriKey, fileKey, title);
	}

	/**
	 * Keeps the access to the URI across restarts; a refusal is logged, and also told when report
	 * is set.
	 */
	public static void takePersistableUri(Context context, android.net.Uri uri, int flags, boolean report) {
		try {
			context.getContentResolver().takePersistableUriPermission(uri, flags);
		} catch (Exception e) {
			if (report) {
				logError(e, context);
			} else {
				log(e);
			}
		}
	}

	/**
	 * The folder of the XLSX exports: the picked folder (prefExportXlsUri), else its path
	 * (prefExportXlsFolder), else the Downloads folder.
	 */
	public static files.ExportFolder getExportFolder(Context context) {
		android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		String uri = prefs.getString("prefExportXlsUri", "");
		if (uri.length() > 0) {
			return new files.ExportFolder(android.net.Uri.parse(uri));
		}
		return new files.ExportFolder(prefs.getString("prefExportXlsFolder", android.os.Environment
				.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath()));
	}

	/**
	 * The app's version name, e.g. "1.0"; empty when unknown.
	 */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The folder the report files are written to: the export folder (getExportFolder).
	 */
	public static files.ExportFolder getReportFolder(Context context) {
		return getExportFolder(context);
	}

	/**
	 * Tells that an export wrote its file (path; nothing when it failed): a notification of the
	 * channel with the title and text, that opens the file (a document of the type, e.g. "pdf")
	 * and offers to send it to the e-mail addresses when there are any.
	 */
	public static void showExportNotification(export.ExportType type, android.net.Uri path, Activity activity, String title,
			String text, int notificationId, int iconId, android.graphics.Bitmap photo, String fileType, String channel,
			String[] emails) {
		if (path == null) {
			return;
		}
		android.app.Notification.Builder builder = android.os.Build.VERSION.SDK_INT >= 26
				? new android.app.Notification.Builder(activity, channel) : new android.app.Notification.Builder(activity);
		builder.setSmallIcon(iconId).setLargeIcon(photo).setContentTitle(title).setContentText(text).setAutoCancel(true);
		String mimeType = "application/" + fileType;
		// a file's path (file://) can't be handed to other apps: only a document is opened or sent
		if ("content".equals(path.getScheme())) {
			android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(path, mimeType)
					.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
			builder.setContentIntent(android.app.PendingIntent.getActivity(activity, notificationId, view,
					android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT));
			if (emails != null && emails.length > 0) {
				android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType(mimeType)
						.putExtra(android.content.Intent.EXTRA_EMAIL, emails).putExtra(android.content.Intent.EXTRA_SUBJECT, title)
						.putExtra(android.content.Intent.EXTRA_STREAM, path).addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
				builder.addAction(new android.app.Notification.Action.Builder(null, activity.getString(R.string.com_menu_send),
						android.app.PendingIntent.getActivity(activity, notificationId + 1, send, android.app.PendingIntent.FLAG_IMMUTABLE
								| android.app.PendingIntent.FLAG_UPDATE_CURRENT)).build());
			}
		}
		try {
			((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
		} catch (SecurityException e) {
			log(e);
		}
	}

	public static void notifyFileExported(export.ExportType type, android.net.Uri path, Activity activity, String title, String text,
			int notificationId, int iconId, android.graphics.Bitmap photo, String fileType, String channel, String[] emails) {
		showExportNotification(type, path, activity, title, text, notificationId, iconId, photo, fileType, channel, emails);
	}

	/** The type of an XLSX file, after "application/". */
	public static final String XLSX_TYPE = "vnd.openxmlformats-officedocument.spreadsheetml.sheet";

	/**
	 * Tells that a spreadsheet export wrote its file (showExportNotification of an XLSX file).
	 */
	public static void showReportNotification(export.ExportType type, android.net.Uri path, Activity activity, String title,
			String text, int notificationId, int iconId, android.graphics.Bitmap photo, String channel, String[] emails) {
		showExportNotification(type, path, activity, title, text, notificationId, iconId, photo, XLSX_TYPE, channel, emails);
	}

	/**
	 * Writes the cursor's rows as a sheet of the table's columns to name.xlsx in the destination
	 * folder: the title, the subtitle and the table's group above, the column titles on row 5,
	 * a row a record from row 6, then the filler's totals row. The filler may write any cell
	 * itself (RowFiller); else the cursor's value is written. Gives the file written
	 * (ExportFolder.createUri: null when it failed).
	 */
	public static android.net.Uri exportSheet(Activity activity, String title, String subtitle, android.database.Cursor cursor,
			table.SheetColumns table, app.sheet.RowFiller filler, String name, files.ExportFolder destination) throws java.io.IOException {
		app.sheet.XlsxWorkbook workbook = new app.sheet.XlsxWorkbook();
		String sheetName = name.replaceAll("[\\\\/?*:\\[\\]]", "_");
		app.sheet.SheetInfo sheet = workbook.addNamedSheet(sheetName.length() > 31 ? sheetName.substring(0, 31) : sheetName);
		sheet.getOrAddRow(1).addText(0, title).style = sheet.defaultFormat();
		sheet.getOrAddRow(2).addText(0, subtitle);
		if (table.groupName != null) {
			sheet.getOrAddRow(3).addText(0, table.groupName);
		}
		java.util.ArrayList<app.sheet.ColumnDef> columns = table.list;
		int rowNumber = 5;
		if (cursor.moveToFirst()) {
			app.sheet.RowBuilder header = sheet.getOrAddRow(rowNumber);
			for (int i = 0; i < columns.size(); i++) {
				sheet.addColumn(columns.get(i).width * 6, i);
				app.sheet.Cell cell = header.addText(i, columns.get(i).title);
				cell.style = sheet.headerStyle();
				filler.prepareCell(sheet, cursor, columns.get(i).dataColumn, cell, header);
			}
			do {
				// a filler may have added rows (totals of a year, a new header) below the last one
				rowNumber = sheet.rows.get(sheet.rows.size() - 1).rowNumber + 1;
				app.sheet.RowBuilder row = sheet.getOrAddRow(rowNumber);
				for (int i = 0; i < columns.size(); i++) {
					int data = columns.get(i).dataColumn;
					if (data < 0 || filler.handleCell(sheet, cursor, data, i, row) || cursor.isNull(data)) {
						continue;
					}
					int type = cursor.getType(data);
					if (type == android.database.Cursor.FIELD_TYPE_INTEGER) {
						row.addInteger(i, cursor.getInt(data));
					} else if (type == android.database.Cursor.FIELD_TYPE_FLOAT) {
						row.addNumber(i, cursor.getDouble(data));
					} else {
						row.addText(i, cursor.getString(data));
					}
				}
			} while (cursor.moveToNext());
			cursor.moveToLast();
			app.sheet.RowBuilder totals = sheet.getOrAddRow(sheet.rows.get(sheet.rows.size() - 1).rowNumber + 1);
			totals.cellStyle = sheet.defaultFormat();
			for (int i = 0; i < columns.size(); i++) {
				filler.fillCell(sheet, cursor, columns.get(i).dataColumn, i, totals);
			}
		}
		return destination.createUri(activity, workbook, name);
	}

	/**
	 * Writes the sheet (exportSheet) to the report folder, named after the title and the period,
	 * and tells it in a notification of the channel.
	 */
	public static void exportReport(export.ExportType type, android.database.Cursor cursor, table.SheetColumns table,
			app.sheet.RowFiller filler, Activity activity, String title, String period, int notificationId, int iconId,
			String channel) throws java.io.IOException {
		files.ExportFolder folder = getReportFolder(activity);
		if (!folder.isAvailable(activity)) {
			return;
		}
		String name = (table.groupName != null ? title + "_" + table.groupName : title) + "_" + period;
		android.net.Uri path = exportSheet(activity, title, period, cursor, table, filler, name.replaceAll("[\\\\/:*?\"<>|]", "_"), folder);
		showReportNotification(type, path, activity, title, period, notificationId, iconId, null, channel, null);
	}

	public static void showMessage(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	/**
	 * Tells the user a warning of the app's strings, in a dialog.
	 */
	public static void showWarning(Activity activity, int messageId) {
		new AlertDialog.Builder(activity).setTitle(R.string.com_Warning_2).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The chooser of a file to open (the action, e.g. ACTION_GET_CONTENT) limited to the file
	 * types: 8 PDF, 64 XLSX, 512 JWPUB.
	 */
	public static android.content.Intent getContentIntent(String action, int[] types) {
		java.util.ArrayList<String> mimeTypes = new java.util.ArrayList<>();
		for (int type : types) {
			mimeTypes.add(type == 8 ? "application/pdf" : type == 64 ? "application/" + XLSX_TYPE : "application/octet-stream");
		}
		android.content.Intent intent = new android.content.Intent(action).addCategory(android.content.Intent.CATEGORY_OPENABLE);
		if (mimeTypes.size() == 1) {
			return intent.setType(mimeTypes.get(0));
		}
		return intent.setType("*/*").putExtra(android.content.Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
	}

	/**
	 * The file a chooser gave: its URI, or the path of its "FileName"; null for none.
	 */
	public static files.ExportFolder getFileFromIntent(android.content.Intent data) {
		if (data == null) {
			return null;
		}
		if (data.getData() != null) {
			return new files.ExportFolder(data.getData());
		}
		String path = data.getStringExtra("FileName");
		return path != null ? new files.ExportFolder(path) : null;
	}

	public static files.ExportFolder getFolderFromIntent(android.content.Intent data) {
		return getFileFromIntent(data);
	}

	/**
	 * Tells that a workbook was written for another app to import (showReportNotification).
	 */
	public static void postResult(export.ExportType type, android.net.Uri path, Activity activity, String title, String text,
			int notificationId, int iconId, android.graphics.Bitmap photo, String channel) {
		showReportNotification(type, path, activity, title, text, notificationId, iconId, photo, channel, null);
	}
}
