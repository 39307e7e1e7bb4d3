/*
 * Robolectric tests of the publisher list. Before each test, start() writes two groups, one
 * publisher in each with an email, and a report for each of the month before the shown one,
 * straight through AppDatabase, so both appear in the reminders list. Tests open the list from the
 * drawer's row of group id -5 (openReminders) or from a hand-built intent with the extras its
 * callers pass. They then work its spinner, search, row menu and buttons, and check the cursor's
 * FullName column (names), the result intent or the database through Screen.query.
 */
package com.service.secretary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.ContactGroup;
import app.report.AppDatabase;

/**
 * The publisher list, from the app's start (the drawer's reminders row) or opened as its callers
 * open it; publishers made with the app's database code.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherListActivityTest {
	MainActivity main;
	/**
	 * Ids of the rows start() inserts; the tests compare result ids and query columns against
	 * them.
	 */
	long north, south, ann, bob;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDatabase db = new AppDatabase(main, false);
		db.open();
		north = db.insert(values("Name", "North"), "publishers_groups");
		south = db.insert(values("Name", "South"), "publishers_groups");
		// Ann is in North and Bob in South, which the spinner and transfer tests rely on.
		ann = db.insert(publisher("Ann", north, "ann@example.org"), "publishers");
		bob = db.insert(publisher("Bob", south, "bob@example.org"), "publishers");
		reportBefore(db, main, ann);
		reportBefore(db, main, bob);
		db.close();
		Screen.settle();
	}

	static ContentValues values(String key, Object value) {
		ContentValues values = new ContentValues();
		// The value is stored as its string form; later put calls on the same object keep their
		// own types.
		values.put(key, String.valueOf(value));
		return values;
	}

	/**
	 * A report of the publisher for the month before the one shown: active, with the report due.
	 */
	static void reportBefore(AppDatabase db, MainActivity main, long publisher) {
		// Working on a copy leaves the main screen's period unchanged.
		app.ui.DateValue month = main.reportPeriod.copy();
		month.addMonths(-1);
		ContentValues report = values("idPublisher", publisher);
		report.put("Year", month.year);
		report.put("Month", month.month);
		db.insert(report, "reports");
	}

	static ContentValues publisher(String name, long group, String email) {
		ContentValues values = values("FirstName", name);
		values.put("idGroup", group);
		values.put("Email", email);
		return values;
	}

	/**
	 * Presses the drawer's reminders row and opens the list it starts.
	 */
	PublisherListActivity openReminders() {
		List items = main.navigationDrawer.adapter.items;
		for (int i = 0; i < items.size(); i++) {
			// Group id -5 marks the reminders row; every row with that id is clicked.
			if (((ContactGroup) items.get(i)).groupId == -5) {
				main.navigationDrawer.listView.performItemClick(null, i, 0);
			}
		}
		return open(shadowOf(main).getNextStartedActivity());
	}

	static PublisherListActivity open(Intent intent) {
		PublisherListActivity list = Robolectric.buildActivity(PublisherListActivity.class, intent).setup().get();
		Screen.settle();
		return list;
	}

	static List<String> names(PublisherListActivity list) {
		List<String> names = new ArrayList<>();
		Cursor cursor = list.listFragment.adapter.cursor;
		// moveToPosition returns false past the last row, which ends the loop, so an empty cursor
		// gives an empty list.
		for (int i = 0; cursor.moveToPosition(i); i++) {
			names.add(cursor.getString(cursor.getColumnIndex("FullName")));
		}
		return names;
	}

	static void clickRow(PublisherListActivity list, int position) {
		ListView view = list.listFragment.listView;
		// Passes the row's view, position and adapter id, as a tap on the row would.
		view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
		Screen.settle();
	}

	/**
	 * Long-presses the row and picks its menu item: 0 reminder, 1 move to, 2 disable, 3 delete.
	 */
	static void rowMenu(PublisherListActivity list, int position, int item) {
		// The position indexes the list view's child views.
		list.listFragment.listView.getChildAt(position).performLongClick();
		Screen.settle();
		Screen.pick(item);
	}

	@Test
	public void showsTheGroupChosenInTheSpinner() {
		PublisherListActivity list = openReminders();
		assertEquals(Arrays.asList("Ann", "Bob"), names(list));
		// Entry 2 selects South, leaving only Bob; before it both publishers are listed.
		list.spinnerAdapter.spinner.setSelection(2);
		Screen.settle();
		assertEquals("South", list.getSelectedGroup().name);
		assertEquals(Arrays.asList("Bob"), names(list));
	}

	@Test
	public void searchesByName() {
		PublisherListActivity list = openReminders();
		Toolbar toolbar = list.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("bo", true);
		Screen.settle();
		assertEquals(Arrays.asList("Bob"), names(list));
	}

	@Test
	public void reportTotalCardListsTheActivePublishers() {
		AppDatabase db = new AppDatabase(main, false);
		db.open();
		ContentValues report = values("idPublisher", ann);
		report.put("Year", main.reportPeriod.year);
		report.put("Month", main.reportPeriod.month);
		// Ann gets a report for the shown month too, while Bob's report is moved to 2000, so only
		// Ann is listed from the total card.
		db.insert(report, "reports");
		db.close();
		Screen.query("UPDATE reports SET Year = 2000 WHERE idPublisher = ?", bob);
		main.findViewById(R.id.congregation_report_total).performClick();
		assertEquals(Arrays.asList("Ann"), names(open(shadowOf(main).getNextStartedActivity())));
	}

	@Test
	public void selectionReturnsTheChosenId() {
		// as ImportPreference's find-publisher opens it
		PublisherListActivity list = open(new Intent(main, PublisherListActivity.class).putExtra("ForSelection", true));
		// Row 1 is Bob, as the list shows Ann first; in selection mode a tap finishes at once with
		// his _id.
		clickRow(list, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(bob, shadowOf(list).getResultIntent().getLongExtra("_id", 0));
	}

	@Test
	public void multiSelectionReturnsListIds() {
		// as PublisherClickListener opens it for the applications list
		PublisherListActivity list = open(new Intent(main, PublisherListActivity.class).putExtra("ListMode", 5)
				.putExtra("ForMultiSelection", true).putExtra("Option", 51));
		clickRow(list, 0);
		clickRow(list, 1);
		// Both checked rows come back, in row order, as the ListIds array.
		list.findViewById(R.id.btn_select).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertArrayEquals(new long[] {ann, bob}, shadowOf(list).getResultIntent().getLongArrayExtra("ListIds"));
	}

	@Test
	public void editsAndClearsTheApplicationsPeriod() {
		AppDatabase db = new AppDatabase(main, false);
		db.open();
		// An application for the shown month makes Ann the only row of the applications list.
		db.insertApplication(ann, main.reportPeriod);
		db.close();
		DrawerJobsTest.click(main, -3);
		PublisherListActivity list = open(shadowOf(main).getNextStartedActivity());
		// Item 5 of the row menu opens the dialog of the application's period.
		rowMenu(list, 0, 5);
		AlertDialog dialog = Screen.dialog();
		android.widget.EditText end = dialog.findViewById(R.id.period_end);
		// An end in 1990 is refused: the dialog stays open and the field shows the invalid error.
		end.setText("01/01/1990");
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.com_Invalid), String.valueOf(end.getError()));
		// A valid end closes the dialog and stores its year as YearEnd.
		end.setText("12/31/2099");
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(false, dialog.isShowing());
		assertEquals("2099", Screen.query("SELECT YearEnd FROM applications WHERE idPublisher = " + ann));

		rowMenu(list, 0, 5);
		// The neutral button clears the period, and saving then leaves YearIni null, which
		// Screen.query prints as "null".
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("null", Screen.query("SELECT YearIni FROM applications WHERE idPublisher = " + ann));
	}

	@Test
	public void transfersToAnotherGroup() {
		PublisherListActivity list = openReminders();
		// Item 1 moves the publisher, and pick 2 chooses South from the groups offered.
		rowMenu(list, 0, 1);
		Screen.pick(2);
		assertEquals(String.valueOf(south), Screen.query("SELECT idGroup FROM publishers WHERE _id = " + ann));
		// After the move both names are still listed, while the spinner shows South.
		assertEquals(Arrays.asList("Ann", "Bob"), names(list));
		assertEquals("South", list.getSelectedGroup().name);
	}

	@Test
	public void disablesAPublisher() {
		PublisherListActivity list = openReminders();
		// Item 2 disables Ann after the confirmation, and she drops out of the list.
		rowMenu(list, 0, 2);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", Screen.query("SELECT Disabled FROM publishers WHERE _id = " + ann));
		assertEquals(Arrays.asList("Bob"), names(list));
	}

	@Test
	public void deletesAPublisherWithData() {
		PublisherListActivity list = openReminders();
		// Item 3 on row 1 deletes Bob together with his reports.
		rowMenu(list, 1, 3);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM publishers WHERE _id = " + bob));
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM reports WHERE idPublisher = " + bob));
		assertEquals(Arrays.asList("Ann"), names(list));
	}

	@Test
	public void remindsByEmail() {
		PublisherListActivity list = openReminders();
		// Choice 0 of the reminder menu mails every listed publisher, with the addresses in row
		// order and the reminder text as the body.
		Screen.menu(list, R.id.menu_reminder);
		Screen.pick(0);
		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[] {"ann@example.org", "bob@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(list.getString(R.string.loc_reminder_message), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void transferWithNothingCheckedIsRefused() {
		PublisherListActivity list = openReminders();
		// The transfer button opens a second list; selecting there with nothing checked shows a
		// toast and leaves both publishers in their groups.
		Screen.menu(list, R.id.btn_transfer);
		PublisherListActivity transfer = open(shadowOf(list).getNextStartedActivity());
		transfer.findViewById(R.id.btn_select).performClick();
		assertEquals(transfer.getString(R.string.com_NoRecordSelected), ShadowToast.getTextOfLatestToast());
		assertEquals("2", Screen.query("SELECT COUNT(*) FROM publishers WHERE idGroup IN (" + north + "," + south + ")"));
	}
}
