/*
 * Drives the attendance screens under Robolectric. Before each test, the main activity starts, its
 * drawer is tapped, and the list activity is built from the intent that tap started. Helpers
 * record meetings through the add form, read the list tab back as rows of joined texts, and tap
 * list rows and drawer rows. The tests then compare those rows, the card's texts, the chart's
 * entries and database queries with the values entered. The fields main, list, first and second
 * are set in start and shared by every helper. A call to open must follow whatever started the
 * form, because open builds the form from the list's last started intent.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.ContactGroup;
import app.ui.DateValue;

/**
 * The meeting attendance, from the app's start: the drawer's attendance row, the attendance form,
 * the list and monthly summary, the card and chart, and the attendance groups.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	MainActivity main;
	AttendanceListActivity list;
	/** Two months of one service year: the month shown, and the one before (after, in September). */
	DateValue first;
	DateValue second;

	@Before
	public void start() {
		main = Screen.start();
		// The drawer click keyed -16 must start the list activity, whose intent is taken from the
		// main activity's shadow.
		DrawerJobsTest.click(main, -16);
		list = Robolectric.buildActivity(AttendanceListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Screen.settle();
		first = list.month.copy();
		second = first.copy();
		// Month 8 steps forward and any other month steps back: first.month 5 gives second.month
		// 4, and first.month 8 gives 9.
		second.addMonths(first.month == 8 ? 1 : -1);
	}

	/**
	 * For example, day(first, 9) is the 9th of the month shown, in first's year and month.
	 */
	static DateValue day(DateValue month, int day) {
		return new DateValue(month.year, month.month, day);
	}

	/**
	 * The form the list started last (the menu's add, or a row's edit).
	 */
	AttendanceDetailSave open() {
		// Builds from the last intent the list started, so it belongs right after the menu's add,
		// a row's edit or the card's add.
		return Robolectric.buildActivity(AttendanceDetailSave.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Types the count and leaves the field.
	 */
	static void type(AttendanceDetailSave form, String count) {
		// Focus leaves the count field after the text is set, so any handling of that field's
		// focus loss runs; the zero-count test expects the not-held status to be checked right
		// after type.
		form.numberField.requestFocus();
		form.numberField.setText(count);
		form.notesField.requestFocus();
	}

	/**
	 * Saves the form; false when it stayed open.
	 */
	boolean save(AttendanceDetailSave form) {
		Screen.menu(form, R.id.menu_save);
		// Only a finishing form is handed back to the list with Screen.returnTo; a form kept open,
		// as with an empty count, stays as it is.
		if (form.isFinishing()) {
			Screen.returnTo(list, form);
		}
		return form.isFinishing();
	}

	void record(DateValue date, int meeting, String count) {
		Screen.menu(list, R.id.menu_add);
		AttendanceDetailSave form = open();
		form.dateField.setDate(date);
		// Meeting 0 checks the midweek button and any other value the weekend one; the save must
		// finish the form.
		form.meetingGroup.check(meeting == 0 ? R.id.attendance_midweek : R.id.attendance_weekend);
		type(form, count);
		assertTrue(save(form));
	}

	void recordMonths() {
		// First month: midweek 90 and 100, average 95, and weekend 120. Second month: midweek 80,
		// and weekend 110 and 131, a total of 241 whose 120.5 the screens show as 121.
		record(day(first, 2), 0, "90");
		record(day(first, 9), 0, "100");
		record(day(first, 6), 1, "120");
		record(day(second, 3), 0, "80");
		record(day(second, 7), 1, "110");
		record(day(second, 14), 1, "131");
	}

	/**
	 * The list tab's rows, each as its texts shown.
	 */
	List<String> rows() {
		// Tab 0 holds the list; footer views are left out of the count, so only month headers and
		// entries are read.
		list.pager.selectTab(0, true);
		Screen.settle();
		ListView view = list.pager.summaryFragment.listView;
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
			List<String> texts = new ArrayList<>();
			Screen.collect(view.getAdapter().getView(i, null, view), texts);
			// Each row's texts are joined with single spaces, so a header reads as the month title
			// followed by " Midweek meeting Average: 95".
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	/**
	 * Taps the row that ends with the text and picks the action: 0 edit, 1 delete.
	 */
	void rowAction(String end, int action) {
		List<String> rows = rows();
		ListView view = list.pager.summaryFragment.listView;
		// The first row ending with the text is clicked by its position and id, and Screen.pick
		// then chooses the action from what opened.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).endsWith(end)) {
				view.performItemClick(null, i, view.getItemIdAtPosition(i));
				Screen.settle();
				Screen.pick(action);
				return;
			}
		}
		throw new AssertionError("no row " + end + " in " + rows);
	}

	@Test
	public void recordsMeetingsAndListsThemByMonthAndMeeting() {
		recordMonths();
		// All six meetings are stored under group 0, as no group was picked.
		assertEquals("6", Screen.query("SELECT COUNT(*) FROM attendance WHERE idGroup = 0"));
		List<String> rows = rows();
		String month = first.getTitle(list);
		// The midweek header is followed by its entries of days 2 and 9, then by the weekend
		// header with its one entry of day 6.
		int header = rows.indexOf(month + " Midweek meeting Average: 95");
		assertTrue(rows.get(header + 1).endsWith(" 2 Midweek meeting 90"));
		assertTrue(rows.get(header + 2).endsWith(" 9 Midweek meeting 100"));
		assertEquals(month + " Weekend meeting Average: 120", rows.get(header + 3));
		assertTrue(rows.get(header + 4).endsWith(" 6 Weekend meeting 120"));
		assertTrue(rows.contains(second.getTitle(list) + " Weekend meeting Average: 121"));
	}

	@Test
	public void monthlySummaryShowsAveragesOfEachMeeting() {
		recordMonths();
		list.pager.selectTab(0, true);
		Screen.menu(list, R.id.menu_attendance_each_meeting);
		List<String> rows = rows();
		// Twelve rows are expected, and a month's row carries both meetings with their count,
		// total and average; for the second month's weekend, 110 + 131 = 241 over 2 gives 121.
		assertEquals(12, rows.size());
		assertTrue(rows.contains(first.getTitle(list) + " Midweek meeting Meetings: 2 Attendance: 190 Average: 95"
				+ " Weekend meeting Meetings: 1 Attendance: 120 Average: 120"));
		assertTrue(rows.contains(second.getTitle(list) + " Midweek meeting Meetings: 1 Attendance: 80 Average: 80"
				+ " Weekend meeting Meetings: 2 Attendance: 241 Average: 121"));
	}

	@Test
	public void cardAndChartShowTheMonthAndAddTheNextMeeting() {
		recordMonths();
		CardAttendance card = list.pager.chartFragment.cardAttendance;
		// The card's first three texts are the month title and one line for each meeting; the
		// fourth ends with the latest weekend entry, 131.
		assertEquals(List.of(first.getTitle(list), "Midweek meetings: 2   Average: 95", "Weekend meetings: 1   Average: 120"),
				Screen.texts(card).subList(0, 3));
		assertTrue(Screen.texts(card).get(3).endsWith("Weekend meeting 131"));
		BarChart chart = list.pager.chartFragment.attendanceGraph.chart;
		List<BarDataSet> sets = chart.getData().getDataSets();
		assertEquals("Midweek meeting", sets.get(0).getLabel());
		// Entry 11 of each data set holds the month shown: 95 for midweek and 120 for weekend.
		assertEquals(95f, sets.get(0).getEntries().get(11).getY(), 0);
		assertEquals(120f, sets.get(1).getEntries().get(11).getY(), 0);
		// the card's add: the meeting a week after the last attendance entered
		card.findViewById(R.id.attendance_card_add).performClick();
		Screen.pick(0);
		AttendanceDetailSave form = open();
		// The last meeting entered was the weekend of day 14 of second, so the card's add opens
		// the form on day 21.
		assertTrue(form.dateField.getDate().isSame(day(second, 21)));
		type(form, "125");
		assertTrue(save(form));
		// Meeting 1 is the weekend, the kind the card's add picked.
		assertEquals("125", Screen.query("SELECT Attendance FROM attendance WHERE Day = 21 AND Meeting = 1"));
		card.performClick();
		Screen.settle();
		// Tapping the card moves the pager to tab 0, the list.
		assertEquals(0, list.pager.pager.getCurrentItem());
	}

	@Test
	public void swipesAndTitlesMoveBetweenTheTabs() {
		View pager = list.pager.pager;
		// The pager's first child holds the two tab titles, and the pager opens on tab 1.
		assertEquals(List.of("Attendance", "Average"), Screen.texts(((ViewGroup) pager).getChildAt(0)));
		assertTrue(Screen.title(pager, 1).isSelected());
		// Swiping back selects tab 0 and shows the summary; swiping forward brings the card into
		// view again.
		Screen.swipe(pager, false);
		assertEquals(0, list.pager.pager.getCurrentItem());
		assertTrue(Screen.title(pager, 0).isSelected() && list.pager.summaryFragment.getView().isShown());
		Screen.swipe(pager, true);
		assertTrue(list.pager.chartFragment.cardAttendance.isShown());
		Screen.title(pager, 0).performClick();
		assertEquals(0, list.pager.pager.getCurrentItem());
	}

	@Test
	public void editsAMeeting() {
		recordMonths();
		rowAction(" 9 Midweek meeting 100", 0);
		AttendanceDetailSave form = open();
		assertEquals("100", form.numberField.getText().toString());
		// The form opens with 100; changing it to 106 makes the midweek average (90 + 106) / 2 =
		// 98.
		type(form, "106");
		assertTrue(save(form));
		assertEquals("106", Screen.query("SELECT Attendance FROM attendance WHERE Day = 9 AND Month = " + first.month));
		assertTrue(rows().contains(first.getTitle(list) + " Midweek meeting Average: 98"));
	}

	@Test
	public void deletesAMeeting() {
		recordMonths();
		rowAction(" 9 Midweek meeting 100", 1);
		// After the delete is confirmed, five of the six meetings remain, the midweek average is
		// 90 alone, and the list's result is set to OK.
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("5", Screen.query("SELECT COUNT(*) FROM attendance"));
		assertTrue(rows().contains(first.getTitle(list) + " Midweek meeting Average: 90"));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void emptyCountIsStoppedAndZeroIsNoMeeting() {
		Screen.menu(list, R.id.menu_add);
		AttendanceDetailSave form = open();
		form.dateField.setDate(day(first, 2));
		// With no count typed, save leaves the form open and marks the field as required.
		assertFalse(save(form));
		assertEquals("Required", form.numberField.getError().toString());
		// a count of 0 marks the meeting as not held: kept, but not counted
		type(form, "0");
		assertEquals(R.id.attendance_status_not_held, form.statusGroup.getCheckedRadioButtonId());
		assertTrue(save(form));
		assertEquals("0", Screen.query("SELECT Attendance FROM attendance"));
		List<String> rows = rows();
		// The header of a month whose only meeting was not held has no average, and its entry
		// reads No meeting.
		assertEquals(first.getTitle(list) + " Midweek meeting", rows.get(0));
		assertTrue(rows.get(1).endsWith(" 2 Midweek meeting No meeting"));
	}

	@Test
	public void addsRenamesAndDeletesAGroup() {
		// Tapping the row with groupId -2 opens the naming dialog that adds North; a long press on
		// North renames it to South.
		drawer(row(-2), false);
		DrawerJobsTest.nameGroup("North", DialogInterface.BUTTON_POSITIVE);
		drawer(row("North"), true);
		DrawerJobsTest.nameGroup("South", DialogInterface.BUTTON_POSITIVE);
		assertEquals("South", Screen.query("SELECT Name FROM publishers_groups"));
		Screen.returnTo(main, list);
		// After returning to main, the spinner's item 1 shows the new name.
		assertEquals("South", main.groupSpinner.items.get(1).name);
		drawer(row("South"), false);
		assertEquals("South", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
		drawer(row("South"), true);
		// The neutral and then the positive button delete the group, and the list falls back to
		// group id 0.
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", Screen.query("SELECT Name FROM publishers_groups"));
		assertEquals(0, list.group.groupId);
	}

	@Test
	public void filesRowSharesASheetThisScreenExported() {
		java.io.File folder = PdfExportTest.settings();
		record(day(first, 2), 0, "90");
		// One export from the list and one from the each-meeting summary, so the wait ends when
		// the folder holds two files.
		Screen.menu(list, R.id.menu_export);
		Screen.menu(list, R.id.menu_attendance_each_meeting);
		Screen.menu(list, R.id.menu_export);
		Screen.waitFor(() -> folder.list() != null && folder.list().length == 2);
		drawer(row(-4), false);
		// Drawer row -4 starts the file chooser for a result, and it lists both exported files.
		android.content.Intent files = shadowOf(list).getNextStartedActivityForResult().intent;
		com.service.common.FileListActivity chooser = Robolectric.buildActivity(com.service.common.FileListActivity.class, files).setup().get();
		Screen.settle();
		ListView rows = chooser.findViewById(android.R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		String name = rows.getAdapter().getItem(1).toString();
		FileListActivityTest.click(rows, name);
		Screen.returnTo(list, chooser);
		// Picking item 1 makes the list start a chooser whose inner intent's stream is that file's
		// URI.
		android.content.Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals(android.net.Uri.fromFile(new java.io.File(folder, name)), share.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
	}

	/**
	 * A tap or a long press on a row of the drawer.
	 */
	void drawer(ContactGroup item, boolean longPress) {
		ListView view = list.navigationDrawer.listView;
		int position = list.navigationDrawer.adapter.items.indexOf(item);
		if (longPress) {
			// A long press calls the listener directly, with a null view and an id of 0; a tap
			// goes through performItemClick.
			view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
		} else {
			view.performItemClick(null, position, 0);
		}
		Screen.settle();
	}

	ContactGroup row(Object key) {
		for (Object item : list.navigationDrawer.adapter.items) {
			ContactGroup group = (ContactGroup) item;
			// Only mode 1 items match; an int key is compared with groupId and a String key with
			// the name.
			if (group.mode == 1 && (key.equals(group.groupId) || key.equals(group.name))) {
				return group;
			}
		}
		throw new AssertionError("no drawer row " + key);
	}
}
