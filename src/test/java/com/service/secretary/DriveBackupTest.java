/*
 * Runs Google Drive backups against a local DriveServer through the settings' online-backup screen
 * and the drawer. setUp starts the server and the main screen, stores the server's root URL under
 * DriveBackupHelper's key, adds the test account to the account manager and opens the settings.
 * tap clicks a preference by key and chooseAccount answers the account chooser it starts. backUp
 * and the tests then poll with Screen.waitFor until the server's file count and the latest toast
 * show the outcome. Tests that expect success call allowToken first; the last test leaves it out
 * to get a refusal. tearDown stops the server after each test.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.service.common.preferences.MainPreferencesBase;
import com.service.common.preferences.PreferenceBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.drive.DriveBackupHelper;
import driveservice.DriveServer;

/**
 * The Google Drive backups (settings: Online backup; the drawer's restore row), from the app's
 * start, with an account on the device and the Drive replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
	static final Account ACCOUNT = new Account("ann@example.com", "com.google");
	DriveServer drive;
	ActivityController<MainActivity> app;
	MainActivity main;
	Activity settings;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, so its URL is read back with getRootUrl
		// instead of being fixed.
		drive = DriveServer.start(0);
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
		Screen.settle();
		// commit writes at once, before the settings screen that performs the backups is built.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString(DriveBackupHelper.KEY_ROOT_URL, drive.getRootUrl()).commit();
		shadowOf(AccountManager.get(main)).addAccount(ACCOUNT);
		// The settings activity is started with the online-backup action so that screen's
		// preferences are shown.
		settings = Robolectric.buildActivity(MainPreferencesBase.class, new Intent(PreferenceBase.ACTION_PREFS_ONLINEBD)).setup().get();
		Screen.settle();
	}

	@After
	public void tearDown() {
		drive.stop();
	}

	void allowToken() {
		// Caches a token for the scope's token type, so a token request for the account gets
		// "token" back instead of going to an authenticator.
		AccountManager.get(main).setAuthToken(ACCOUNT, "oauth2:" + DriveBackupHelper.SCOPE, "token");
	}

	Preference setting(String key) {
		// The settings screen is the activity's first fragment.
		return ((PreferenceFragment) settings.getFragmentManager().getFragments().get(0)).findPreference(key);
	}

	void tap(String key) {
		ListView list = settings.getFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			// Compared by identity: the list item must be the very Preference that findPreference
			// returns.
			if (list.getItemAtPosition(i) == setting(key)) {
				list.performItemClick(null, i, i);
				Screen.settle();
				return;
			}
		}
		throw new AssertionError("no setting " + key);
	}

	void chooseAccount() {
		// The account chooser was started for result; it is answered with the test account's name.
		Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT.name));
		Screen.settle();
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	void backUp(boolean chooseAccount) {
		// The count taken beforehand lets the wait require exactly one new file.
		int count = drive.list().size();
		// Clearing the toasts keeps an earlier completion toast from ending the wait too soon.
		ShadowToast.reset();
		tap("prefDBOnlineBackup");
		if (chooseAccount) {
			chooseAccount();
		}
		Screen.waitFor(() -> drive.list().size() == count + 1 && toast().startsWith(main.getString(R.string.drive_backup_completed)));
	}

	void setDefaultAccount() {
		tap("prefDBOnlineAccountDefault");
		chooseAccount();
		// Choosing a default account turns on automatic backup, which the wait uses as its sign of
		// completion.
		Screen.waitFor(() -> ((CheckBoxPreference) setting("prefDBOnlineBackupAuto")).isChecked());
	}

	@Test
	public void backingUpTwiceKeepsBothCopiesInDrive() {
		allowToken();
		backUp(true);
		backUp(true);
		assertEquals(2, drive.list().size());
		// Both copies stay, and the second is listed at index 1 under the name backup@ann.
		assertEquals("backup@ann", drive.list().get(1).getName());
		assertEquals(main.getString(R.string.drive_backup_completed) + "\nMy App Drive (ann@example.com)", toast());
	}

	@Test
	public void restoringTheOlderCopyFromTheDrawerBringsBackItsData() {
		allowToken();
		setDefaultAccount();
		tap("prefDBOnlineRestoreMenu");
		// The first backup has no locked month, and the second is made after -6 locks the month,
		// so the two copies differ.
		backUp(false);
		DrawerJobsTest.click(main, -6);
		backUp(false);
		assertEquals(main.reportPeriod.year + " " + main.reportPeriod.month, Screen.query("SELECT Year, Month FROM months_locked"));

		DrawerJobsTest.click(main, -12);
		Screen.waitFor(() -> Screen.dialog().getListView() != null);
		ListView chooser = Screen.dialog().getListView();
		assertEquals(2, chooser.getCount());
		// Item 1 is the copy made before the lock, as the empty months_locked table after the
		// restore shows.
		chooser.performItemClick(null, 1, 1);
		// The restore's progress dialog shows its positive button only when it is done; the wait
		// relies on that before clicking.
		AlertDialog progress = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		Screen.waitFor(() -> progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", Screen.query("SELECT Year, Month FROM months_locked"));
		assertEquals(main.getString(R.string.local_restore_done), toast());
		Screen.settle();
		// With the restored file unlocked, the drawer's -6 row, which locks the month, is offered
		// again.
		assertTrue(DrawerJobsTest.row(main, -6).checked);
	}

	@Test
	public void clearingTheBackupsEmptiesTheDriveFolder() {
		allowToken();
		setDefaultAccount();
		backUp(false);
		tap("prefDBOnlineBackupClear");
		Screen.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.waitFor(() -> drive.list().isEmpty() && toast().equals(main.getString(R.string.drive_backup_delete_success)));
	}

	@Test
	public void theDefaultAccountsAutomaticBackupRunsWhenTheAppIsLeft() {
		allowToken();
		setDefaultAccount();
		assertEquals(ACCOUNT.name, PreferenceManager.getDefaultSharedPreferences(main).getString("prefAccounDefault", null));
		ShadowToast.reset();
		main.finish();
		// Leaving the app in full runs the automatic backup for the default account without
		// showing any toast.
		app.pause().stop().destroy();
		Screen.waitFor(() -> drive.list().size() == 1);
		assertEquals("backup@ann", drive.list().get(0).getName());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void anAccountRefusingTheTokenShowsItsMessage() {
		// no token for the account: the account manager refuses to give one
		tap("prefDBOnlineBackup");
		chooseAccount();
		Screen.waitFor(() -> toast().startsWith(main.getString(R.string.drive_backup_error)));
		// The message passes on the account manager's own error about the account type that has no
		// authenticator.
		assertTrue(toast().contains("No authenticator specified for com.google"));
		assertTrue(drive.list().isEmpty());
	}
}
