/*
 * Robolectric tests of the settings' local database backup. A helper opens the local-database
 * settings and answers the folder picker with a file Uri. The backup button then copies the
 * database into that folder, and the restore button, once its dialog is confirmed, reads the copy
 * back. A file that is not a database must leave the data unchanged and explain why in a dialog.
 * The last test builds the app's backup agent by hand and reads, through reflection, which
 * preference files it keeps and which key it drops after a restore.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import app.ui.PreferencesBackupAgent;

/**
 * The local backup of the database to a chosen folder and its restore, and the backup agent of the
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

	/**
	 * Clicking the folder preference starts a picker. returnResult then hands the screen an Intent
	 * that carries the folder's file Uri, as if the user had chosen it. The returned screen is
	 * reused for backup and restore.
	 */
	static PreferenceFragment localBackup(File folder) {
		PreferenceFragment screen = SettingsTest.openScreen(Screen.start(), R.string.com_prefDBLocalCategory);
		SettingsTest.click(screen, "prefDBLocalFolder");
		SettingsTest.returnResult(screen, new Intent().setData(Uri.fromFile(folder)));
		return screen;
	}

	/**
	 * A restore asks first, and only the positive button of that dialog starts it.
	 */
	static void restore(PreferenceFragment screen) {
		SettingsTest.click(screen, "prefDBLocalRestore");
		Screen.press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void theDatabaseIsBackedUpToTheFolderAndRestored() {
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backups");
		PublisherSaveActivityTest.add(35, "Ann", "Smith", null);
		PreferenceFragment screen = localBackup(folder);
		// The summary shows the chosen folder's own name, not its full path.
		assertEquals("backups", screen.findPreference("prefDBLocalFolder").getSummary());
		SettingsTest.click(screen, "prefDBLocalBackup");
		assertTrue(new File(folder, "Backup_secretary.db").length() > 0);

		// Bob is added after the backup, so the copy on disk holds Ann only. After the restore,
		// the first name read must be Ann.
		PublisherSaveActivityTest.add(35, "Bob", "Jones", null);
		restore(screen);
		assertEquals("Ann", Screen.query("SELECT FirstName FROM publishers"));
		assertEquals(screen.getString(R.string.local_restore_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFileThatIsNoBackupIsNotRestored() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backups");
		folder.mkdirs();
		// The text file has the backup's own name, so the restore finds a file that is not a
		// database.
		try (FileOutputStream out = new FileOutputStream(new File(folder, "Backup_secretary.db"))) {
			out.write("not a database at all".getBytes());
		}
		PublisherSaveActivityTest.add(35, "Ann", "Smith", null);
		restore(localBackup(folder));
		assertEquals("Ann", Screen.query("SELECT FirstName FROM publishers"));
		String message = org.robolectric.Shadows.shadowOf(Screen.dialog()).getMessage().toString();
		assertTrue(message, message.contains(RuntimeEnvironment.getApplication().getString(R.string.local_backup_invalid)));
	}

	@Test
	public void theBackupAgentKeepsTheSettingsButNotTheFolderGrants() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertEquals(AppBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
		PreferencesBackupAgent agent = new AppBackupAgent();
		// attachBaseContext is protected in ContextWrapper, which is why reflection is used here.
		// The agent is built by the test instead of by the system, so it needs the application as
		// its base context before onCreate.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, agent, "attachBaseContext", ClassParameter.from(Context.class, app));
		agent.onCreate();
		// The helper map and the preference groups are private fields, one of the agent's
		// dispatcher and one of the helper registered as prefhelper.
		Map<String, ?> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
		String[] files = ReflectionHelpers.getField(helpers.get("prefhelper"), "mPrefGroups");
		assertEquals(Arrays.asList(PreferenceManager.getDefaultSharedPreferencesName(app), "", "files2x", "files2x0", "files2x-1",
				"files2x2", "files2x4", "files2x8", "files2x16", "files2x128", "files2x32", "files2x256", "files2x512", "files2x64",
				"files2x72"), Arrays.asList(files));

		// commit writes synchronously, so onRestoreFinished sees both values. It must remove only
		// the folder grant's key and keep the other setting.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefDBLocalUriTree", "file:///backups")
				.putString("prefDistance", "2").commit();
		agent.onRestoreFinished();
		assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app).getString("prefDBLocalUriTree", null));
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("prefDistance", null));
	}
}
