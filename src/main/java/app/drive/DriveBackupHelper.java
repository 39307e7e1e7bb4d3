package app.drive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;

import com.google.android.gms.common.AccountPicker;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.R;
import app.db.DbUtils;
import app.loader.LoaderHelper;
import app.report.AppDatabase;
import app.text.StringUtils;
import app.util.AppUtils;
import app.util.ErrorLogger;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.android.gms.tasks.Task;

/**
 * Backs the database up to the app's folder on Google Drive and restores it.
 */
public final class DriveBackupHelper {
	public static final String SCOPE = "https://www.googleapis.com/auth/drive.appdata";
	/**
	 * The setting that holds the Drive service's root URL; by default the real service. Runs and
	 * tests point it at the local Drive replacement (stubs/driveservice).
	 */
	public static final String KEY_ROOT_URL = "prefDriveRootUrl";

	public final Context context;
	public final Activity activity;
	public final String accountName;
	public boolean silent;
	/**
	 * Runs the helper's Drive requests one after the other; its thread ends when idle.
	 */
	public final Executor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	public final Drive drive;
	/**
	 * The file types that a folder listing (ListFolderTask) keeps, besides folders; none: all.
	 */
	public ArrayList<String> mimeTypes;
	/**
	 * The progress of a restore; its OK button shows once the backup is downloaded.
	 */
	public AlertDialog dialog;
	public final String databaseName;

	/**
	 * With the default account.
	 */
	public DriveBackupHelper(Activity activity) {
		this(activity, getDefaultAccount(activity));
	}

	public DriveBackupHelper(Activity activity, String account) {
		this.activity = activity;
		this.context = activity;
		this.accountName = account;
		this.databaseName = activity.getString(R.string.database_name);
		final GoogleAccountCredential credential = new GoogleAccountCredential(activity, account, SCOPE);
		// Each request gets the account's token (and a retry with a new one after a 401).
		HttpRequestInitializer initializer = new HttpRequestInitializer() {
			@Override
			public void initialize(HttpRequest request) {
				LoaderHelper handler = new LoaderHelper(credential);
				request.setInterceptor(handler);
				request.setUnsuccessfulResponseHandler(handler);
			}
		};
		String rootUrl = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_ROOT_URL, Drive.DEFAULT_ROOT_URL);
		this.drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer)
				.setRootUrl(rootUrl).setApplicationName(activity.getString(R.string.app_name)).build();
	}

	/**
	 * Uploads a copy of the database into the app's Drive folder. Silent (the automatic backup):
	 * no message on success, and no consent screen.
	 */
	public void backup(boolean silent) {
		this.silent = silent;
		try {
			if (!isAvailable(context, activity) || !AppUtils.checkNetwork(context, !silent)
					|| !hasScope(getAccount(), SCOPE)) {
				return;
			}
			final java.io.File local = new java.io.File(context.getFilesDir(), "backup@".concat(accountName.split("@")[0]));
			DbUtils.busy = true;
			try {
				// Opening and closing leaves every change in the file itself.
				AppDatabase db = new AppDatabase(context, true);
				db.open();
				db.close();
				Files.copy(context.getDatabasePath(databaseName).toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				DbUtils.busy = false;
			}
			final File metadata = new File().setName(local.getName()).setDescription(Build.MODEL)
					.setParents(Collections.singletonList("appDataFolder"));
			Task task = StringUtils.callAsync(executor, new Callable() {
				@Override
				public Object call() throws IOException {
					return drive.files().create(metadata, new FileContent("application/x-sqlite3", local))
							.setFields("id").execute();
				}
			});
			task.onSuccess(new BackupCallback(this));
			task.onFailure(new DriveTaskCallback(this, 0));
		} catch (Exception e) {
			ErrorLogger.logError(e, context);
		}
	}

	/**
	 * Lists the backups and restores the one the user picks (the only one, without asking).
	 */
	public void restore() {
		try {
			if (!isAvailable(context, activity) || !AppUtils.checkNetwork(context, true)
					|| !hasScope(getAccount(), SCOPE)) {
				return;
			}
			if (!ErrorLogger.isFinishing(activity)) {
				ProgressDialog progress = new ProgressDialog(activity);
				progress.setTitle(R.string.drive_restore);
				progress.setMessage(context.getString(R.string.com_PrefDBBackupWarning1));
				progress.setCancelable(false);
				progress.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
				progress.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new CancelClickListener(this, 1));
				progress.show();
				// OK shows when the backup is downloaded (RestoreCallback)
				progress.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
				dialog = progress;
			}
			Task task = StringUtils.callAsync(executor, new ListBackupsTask(this));
			task.onSuccess(new DriveTaskCallback(this, 0));
			task.onFailure(new RestoreCallback(this, 1));
		} catch (Exception e) {
			ErrorLogger.logError(e, context);
		}
	}

	/**
	 * Closes the restore's progress; a download that ends later then finds it closed and writes
	 * nothing.
	 */
	public void hideProgress() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The account, when it is on the device.
	 */
	public Account getAccount() {
		if (StringUtils.isEmpty(accountName)) {
			return null;
		}
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			if (account.name.equals(accountName)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Whether the account's token for the scope may be asked for: the AccountManager gives it to
	 * an account on the device, after the user's consent when needed (asked at the first request).
	 */
	public boolean hasScope(Account account, String scope) {
		return account != null;
	}

	/**
	 * Every backup of the app's folder, the oldest first.
	 */
	public static FileList listBackups(DriveBackupHelper helper) throws IOException {
		return helper.drive.files().list().setSpaces("appDataFolder")
				.setFields("files(id, description,size,modifiedTime)")
				.setPageSize(1000).setOrderBy("modifiedTime").execute();
	}

	/**
	 * Downloads the backup; RestoreCallback then writes it over the database.
	 */
	public static void restoreFile(DriveBackupHelper helper, File file) {
		try {
			Task task = StringUtils.callAsync(helper.executor, new DownloadTask(helper.drive.files().get(file.getId())));
			task.onSuccess(new RestoreCallback(helper, 1));
			task.onFailure(new RestoreCallback(helper, 1));
		} catch (Exception e) {
			helper.hideProgress();
			ErrorLogger.showError(e, helper.context);
		}
	}

	/**
	 * The backup picked in the list.
	 */
	public static void openFile(DriveBackupHelper helper, File file) {
		restoreFile(helper, file);
	}

	/**
	 * A backup's time in the device's date format, with the time of day when withTime.
	 */
	public static String format(DriveBackupHelper helper, DateTime time, boolean withTime) {
		Date date = new Date(time.getValue());
		String text = DateFormat.getDateFormat(helper.activity).format(date);
		return withTime ? text + " " + DateFormat.getTimeFormat(helper.activity).format(date) : text;
	}

	/**
	 * Whether accounts and their tokens can be had: here through the framework's AccountManager,
	 * which every device has.
	 */
	public static boolean isAvailable(Context context, Activity activity) {
		return context.getSystemService(Context.ACCOUNT_SERVICE) != null;
	}

	/**
	 * The chooser of the device's Google accounts; its result goes to getAccountFromIntent.
	 */
	public static Intent getAccountPickerIntent(Context context, String scope) {
		return AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"}, true, null,
				"oauth2:" + scope, null, null);
	}

	/**
	 * The account chosen for every backup (prefAccounDefault), while the default account is on.
	 */
	public static String getDefaultAccount(Context context) {
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("prefDBOnlineAccountDefault", false) ? prefs.getString("prefAccounDefault", null) : null;
	}

	public static String getAccountFromIntent(Context context, Intent data) {
		return data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
	}
}
