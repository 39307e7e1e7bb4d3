/*
 * Runs the main screen's navigation drawer jobs against the app's database. Drawer rows are found
 * by their negative groupId, not their position. row scans the adapter's items and click turns the
 * found row into a list position before performing the click and settling. The tests use -6 and -7
 * to lock and unlock the month, -5 for the reports-due count, -8 for adjustments, -2 to reload
 * groups and -13 for the service-groups dialog. Each test starts the app with Screen.start, then
 * checks the tables through Screen.query and the rows' checked and description fields.
 * DriveBackupTest reuses row and click.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import app.db.ContactGroup;
import app.report.AppDatabase;

/**
 * The drawer's month, adjustments and service-group jobs, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

	/**
	 * Casts every adapter item to ContactGroup. It throws AssertionError instead of returning
	 * null, so a missing row fails with its id.
	 */
	static ContactGroup row(MainActivity activity, int groupId) {
		for (Object item : activity.navigationDrawer.adapter.items) {
			if (((ContactGroup) item).groupId == groupId) {
				return (ContactGroup) item;
			}
		}
		throw new AssertionError("no drawer row " + groupId);
	}

	static void click(MainActivity activity, int groupId) {
		List items = activity.navigationDrawer.adapter.items;
		// The position comes from indexOf on the found row, so the click does not depend on the
		// drawer's order. The view is null and the id is 0.
		activity.navigationDrawer.listView.performItemClick(null, items.indexOf(row(activity, groupId)), 0);
		Screen.settle();
	}

	@Test
	public void closingAndOpeningTheMonthChangesTheDrawer() {
		MainActivity activity = Screen.start();
		// Built as "year month" to match Screen.query's output for the months_locked row.
		String month = activity.reportPeriod.year + " " + activity.reportPeriod.month;
		// Before anything is locked, the -7 row is unchecked, while -6 and -5 are checked.
		assertFalse(row(activity, -7).checked);
		assertTrue(row(activity, -6).checked && row(activity, -5).checked);

		// Clicking -6 locks the current report period: one months_locked row for this year and
		// month.
		click(activity, -6);
		assertEquals(month, Screen.query("SELECT Year, Month FROM months_locked"));
		// After the home item is handled, the drawer's visible texts show the open-month label
		// instead of the close-month label, and the -5 row is no longer checked.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Screen.settle();
		List<String> texts = Screen.texts(activity.findViewById(R.id.navigation_drawer));
		assertTrue(texts.contains(activity.getString(R.string.loc_month_open)));
		assertFalse(texts.contains(activity.getString(R.string.loc_month_close)));
		assertFalse(row(activity, -5).checked);

		// Clicking -7 deletes the lock, and the -6 and -7 checks swap back.
		click(activity, -7);
		assertEquals("", Screen.query("SELECT Year, Month FROM months_locked"));
		assertTrue(row(activity, -6).checked && !row(activity, -7).checked);
	}

	@Test
	public void reportsDueCountsThePublishersOfTheRemindersList() {
		// The seeded publishers plus one new one give a due count of 1, and the list opened from
		// the -5 row shows a single name.
		ReportTabsTest.seedInactive();
		Screen.query("INSERT INTO publishers (FirstName) VALUES ('New')");
		MainActivity activity = Screen.start();
		assertEquals(activity.getString(R.string.loc_reports_turnedDue_plural, "1"), row(activity, -5).description);
		click(activity, -5);
		PublisherListActivity list = PublisherListActivityTest.open(shadowOf(activity).getNextStartedActivity());
		assertEquals("[P00]", PublisherListActivityTest.names(list).toString());
		// deleted from the list: the count drops when the user returns
		PublisherListActivityTest.rowMenu(list, 0, 3);
		// Confirming the deletion, then returning to the main screen, makes the drawer count
		// again, so it drops to 0.
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		Screen.returnTo(activity, list);
		assertEquals(activity.getString(R.string.loc_reports_turnedDue_plural, "0"), row(activity, -5).description);
	}

	static AdjustmentsDetailSave openAdjustments(MainActivity activity) {
		click(activity, -8);
		// Clicking -8 starts the adjustments screen for result with request code 4, and that
		// intent is used to build the screen.
		return Robolectric.buildActivity(AdjustmentsDetailSave.class, Screen.started(activity, 4).intent).setup().get();
	}

	@Test
	public void savingAndDeletingAdjustmentsChangesTheTableAndTheDrawer() {
		MainActivity activity = Screen.start();
		assertEquals("", row(activity, -8).description);
		AdjustmentsDetailSave adjustments = openAdjustments(activity);
		adjustments.fields.get("Placements").setText("12");
		// Adjustments can be negative: -3 is saved as typed.
		adjustments.fields.get("HoursPR").setText("-3");
		adjustments.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		// The result intent tells the main screen that the month now has adjustments.
		assertTrue(shadowOf(adjustments).getResultIntent().getBooleanExtra("HasData", false));
		Screen.returnTo(activity, adjustments);
		// HasData is set to 1, and a field left empty, Hours, stays null rather than 0.
		assertEquals("1 12 -3 null", Screen.query("SELECT HasData, Placements, HoursPR, Hours FROM adjustments"));
		assertEquals(activity.getString(R.string.loc_hasAdjustments), row(activity, -8).description);

		adjustments = openAdjustments(activity);
		// Reopening loads the saved row back into the fields.
		assertEquals("12", adjustments.fields.get("Placements").getText().toString());
		adjustments.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		// The default passed here is true, so the assertion only holds if the extra is present and
		// false.
		assertFalse(shadowOf(adjustments).getResultIntent().getBooleanExtra("HasData", true));
		Screen.returnTo(activity, adjustments);
		assertEquals("", Screen.query("SELECT * FROM adjustments"));
		assertEquals("", row(activity, -8).description);
	}

	@Test
	public void leavingChangedAdjustmentsAsksAndSavesNothing() {
		MainActivity activity = Screen.start();
		AdjustmentsDetailSave adjustments = openAdjustments(activity);
		adjustments.fields.get("ReportCount").setText("2");
		// Back with a changed field asks first instead of finishing.
		adjustments.onBackPressed();
		assertFalse(adjustments.isFinishing());
		// The positive answer leaves the screen without saving: the result is canceled and the
		// table stays empty.
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(adjustments).getResultCode());
		Screen.returnTo(activity, adjustments);
		assertEquals("", Screen.query("SELECT * FROM adjustments"));
	}

	@Test
	public void theUpdateRowReloadsTheGroups() {
		MainActivity activity = Screen.start();
		// A second AppDatabase handle inserts a group that the activity has not loaded yet.
		AppDatabase db = new AppDatabase(activity, false);
		db.open();
		db.database.execSQL("INSERT INTO publishers_groups (Name) VALUES ('East')");
		db.close();
		// Only the -2 row's reload brings the new group into the spinner, at index 1.
		click(activity, -2);
		assertEquals("East", activity.groupSpinner.items.get(1).name);
	}

	static void nameGroup(String name, int button) {
		// Types the name into the current dialog's group_name field, then presses the given
		// button.
		AlertDialog dialog = Screen.dialog();
		((EditText) dialog.findViewById(R.id.group_name)).setText(name);
		Screen.press(button);
	}

	static AlertDialog openGroup(MainActivity activity) {
		// Row -13 lists the groups; clicking item 0 opens that group's edit dialog, which is
		// returned.
		click(activity, -13);
		Screen.dialog().getListView().performItemClick(null, 0, 0);
		Screen.settle();
		return Screen.dialog();
	}

	@Test
	public void serviceGroupsAreAddedRenamedAndDeleted() {
		MainActivity activity = Screen.start();
		// With no groups yet, the list dialog's positive button opens the naming dialog for a new
		// group.
		click(activity, -13);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		nameGroup("North", DialogInterface.BUTTON_POSITIVE);
		click(activity, -13);
		assertEquals("North", Screen.dialog().getListView().getAdapter().getItem(0));

		AlertDialog group = openGroup(activity);
		assertEquals("North", ((EditText) group.findViewById(R.id.group_name)).getText().toString());
		// The name is saved trimmed: " South " becomes "South".
		nameGroup(" South ", DialogInterface.BUTTON_POSITIVE);
		assertEquals("South", Screen.query("SELECT Name FROM publishers_groups"));

		// the search button lists the group's publishers
		openGroup(activity).findViewById(R.id.group_search).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublisherListActivity.class.getName(), search.getComponent().getClassName());
		// The search intent's idGroup extra matches the only group's id.
		assertEquals(Screen.query("SELECT _id FROM publishers_groups"), String.valueOf(search.getLongExtra("idGroup", 0)));

		openGroup(activity);
		// Neutral asks to delete the group, and positive confirms it, emptying the table.
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", Screen.query("SELECT * FROM publishers_groups"));
	}
}
