/*
 * Runs the local backup screen and offers static backup and restore helpers. The folder comes from
 * the settings: a picked document tree under prefDBLocalUriTree is used before a path under
 * prefDBLocalFile. A backup copies the database file to a file named Backup_ plus the database
 * name in that folder while DbUtils.busy is set; a restore reads that file whole into memory and
 * hands it to DbUtils.restore. The Backup and Restore entries open the folder chooser instead when
 * no folder is set, and the summaries are rebuilt after each backup and after a folder is picked.
 */
package com.service.common.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.secretary.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.db.DbUtils;
import app.report.AppDatabase;
import app.util.ErrorLogger;
import files.ExportFolder;

/**
 * The local backup settings: the folder the database is copied to (prefDBLocalUriTree, a picked
 * folder; prefDBLocalFile when kept as a path), a backup into it and a restore from it.
 */
public class LocalBDPreference extends PreferenceBase {
	public static final String KeyUriTree = "prefDBLocalUriTree";
	public static final String KeyFile = "prefDBLocalFile";
	/**
	 * Request code of the folder chooser, matched again in onActivityResult.
	 */
	private static final int GET_BACKUP_FOLDER = 0x1DDB;
	private Preference prefFolder;
	private Preference prefBackup;

	public LocalBDPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
	}

	public LocalBDPreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
	}

	/**
	 * The folder of the backups; empty when none is chosen.
	 */
	public static ExportFolder getBackupFolder(Context context) {
		Uri uri = getSettingsUri(context, KeyUriTree);
		// With no tree stored, the folder is built from the stored path, with an empty default
		// when none is stored.
		return uri != null ? new ExportFolder(uri)
				: new ExportFolder(PreferenceManager.getDefaultSharedPreferences(context).getString(KeyFile, ""));
	}

	/**
	 * The name of the backup in the folder: the database's, after "Backup_".
	 */
	public static String getBackupName(Context context) {
		return "Backup_" + context.getString(R.string.database_name);
	}

	/**
	 * Copies the database into the folder, over the backup before.
	 */
	public static void backup(Activity activity, ExportFolder folder) throws IOException {
		String name = activity.getString(R.string.database_name);
		// busy is cleared in the finally block, so a failed open or copy does not leave it set.
		DbUtils.busy = true;
		try {
			// Opening and closing leaves every change in the file itself.
			AppDatabase db = new AppDatabase(activity, true);
			db.open();
			db.close();
			// A null target is turned into an IOException carrying the local_backup_none text,
			// which the click handler then shows.
			ExportFolder target = folder.getFile(activity, getBackupName(activity), true);
			if (target == null) {
				throw new IOException(activity.getString(R.string.local_backup_none));
			}
			// Both streams close when the try ends, even when copy throws.
			try (InputStream in = new ExportFolder(activity.getDatabasePath(name).getPath()).openInputStream(activity);
					OutputStream out = target.openOutputStream(activity)) {
				copy(in, out);
			}
		} finally {
			DbUtils.busy = false;
		}
	}

	/**
	 * Replaces the database with the backup in the folder.
	 */
	public static void restore(Activity activity, ExportFolder folder) throws IOException {
		ExportFolder source = folder.getFile(activity, getBackupName(activity), false);
		if (source == null || !source.exists(activity)) {
			throw new IOException(activity.getString(R.string.local_backup_none));
		}
		// The whole backup is read into memory and its stream closed before DbUtils.restore gets
		// the bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = source.openInputStream(activity)) {
			copy(in, bytes);
		}
		DbUtils.restore(activity, activity.getString(R.string.database_name), bytes);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// The loop stops when read returns -1 at the end of the stream, or 0.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}

	private void LoadPreferences() {
		prefFolder = findPreference("prefDBLocalFolder");
		prefFolder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivityForResult(ErrorLogger.createFolderIntent(mContext, KeyUriTree, KeyFile,
						mContext.getString(R.string.com_prefDBLocalFolderTitle_2)), GET_BACKUP_FOLDER);
				return true;
			}
		});
		prefBackup = findPreference("prefDBLocalBackup");
		prefBackup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				ExportFolder folder = getBackupFolder(mContext);
				// No folder yet: the folder entry's own click handler runs, so the chooser opens
				// instead of a backup.
				if (folder.isEmpty()) {
					prefFolder.getOnPreferenceClickListener().onPreferenceClick(prefFolder);
				} else if (DbUtils.isBusy(mActivity)) {
					ErrorLogger.showMessage(mContext, R.string.com_PrefDBBackupSummaryEmpty_2);
				} else {
					try {
						backup(mActivity, folder);
						ErrorLogger.showMessage(mContext, R.string.local_backup_done);
					} catch (Exception e) {
						ErrorLogger.showError(e, mActivity);
					}
					// Runs after success and failure alike, so the last-backup line shows the file
					// as it now stands.
					updateSummaries();
				}
				return true;
			}
		});
		findPreference("prefDBLocalRestore").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				final ExportFolder folder = getBackupFolder(mContext);
				if (folder.isEmpty()) {
					prefFolder.getOnPreferenceClickListener().onPreferenceClick(prefFolder);
					return true;
				}
				// Restoring replaces the data, so it waits for the user's OK; cancel closes the
				// dialog and does nothing else.
				new AlertDialog.Builder(mActivity).setTitle(R.string.com_PrefDBRestoreTitle_2)
						.setMessage(R.string.com_PrefDBBackupWarning1)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									restore(mActivity, folder);
								} catch (Exception e) {
									ErrorLogger.showError(e, mActivity);
								}
							}
						})
						.setNegativeButton(android.R.string.cancel, null).show();
				return true;
			}
		});
		updateSummaries();
	}

	private void updateSummaries() {
		ExportFolder folder = getBackupFolder(mContext);
		if (folder.isEmpty()) {
			prefFolder.setSummary(R.string.com_prefDBLocalFolderTip_2);
			prefBackup.setSummary(null);
			return;
		}
		// A tree shows its last path segment, a path shows the whole path.
		prefFolder.setSummary(folder.uri != null ? folder.uri.getLastPathSegment() : folder.path);
		ExportFolder last = folder.getFile(mContext, getBackupName(mContext), false);
		// The date comes only from a file that toFile gives; when it gives null or the file is
		// missing, the backup summary is cleared.
		java.io.File file = last != null ? last.toFile() : null;
		prefBackup.setSummary(file != null && file.exists() ? mContext.getString(R.string.com_PrefDBBackupSummaryUltima_2,
				android.text.format.DateFormat.getDateFormat(mContext).format(file.lastModified()) + " "
						+ android.text.format.DateFormat.getTimeFormat(mContext).format(file.lastModified())) : null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// A cancelled chooser keeps the old folder settings and summaries.
		if (requestCode == GET_BACKUP_FOLDER && resultCode == Activity.RESULT_OK) {
			saveSettingsFolderWrite(resultData, KeyUriTree, KeyFile);
			updateSummaries();
		}
	}
}
