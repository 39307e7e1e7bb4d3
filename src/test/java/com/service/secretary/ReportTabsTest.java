/*
 * Robolectric tests of the main screen's report tabs. `seed` writes two groups, five publishers
 * and their reports around `MONTH` straight into the app database; the test then starts
 * `MainActivity` through `Screen` and reads the texts of its cards. The tests check per-kind
 * totals, group filtering through the spinner, the publisher lists opened with request 510,
 * refreshes after a list or adjustments result, the S-10 card and chart, the meeting average, and
 * `AppDatabase.getReportTotals` called directly. Each test seeds its own data; only `MONTH` is
 * shared between them.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.report.AppDatabase;
import app.report.MonthTotals;
import app.text.StringUtils;
import app.ui.DateValue;

/**
 * The congregation report tabs of the main screen, on a month with reports of five publishers in
 * two groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {
	/**
	 * Computed once when the class loads, from the current date, then moved back one month in the
	 * static block. Every seeded report and expected title is built from it, so the tests follow
	 * the calendar rather than a fixed date.
	 */
	static final DateValue MONTH = StringUtils.today();

	static {
		// `addMonths` changes this `DateValue` in place. `report` works on a copy, so `MONTH`
		// itself stays on the month before today.
		MONTH.addMonths(-1);
	}

	/**
	 * Group A: a publisher and a regular pioneer; group B: an auxiliary pioneer, a publisher with a
	 * paper report and one who last reported two months before (active, not reported). Returns
	 * group B's id.
	 */
	static long seed() {
		// Each seed opens its own connection and closes it in the finally block, before the
		// activity under test is started.
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), false);
		db.open();
		try {
			// `insert` returns the new row id, which ties the publishers below to group a or group
			// b.
			long a = insert(db, "publishers_groups", "Name", "A");
			long b = insert(db, "publishers_groups", "Name", "B");
			// After the group come kind, hours, minutes, placements, videos, return visits,
			// studies and a month offset. The kinds are 0 publisher, 2 regular pioneer, 1
			// auxiliary pioneer and -1 paper report. The last row is dated two months before
			// `MONTH`, so that publisher counts as active but has no report in `MONTH`.
			report(db, a, 0, 0, 0, 2, 1, 3, 1, 0);
			report(db, a, 2, 50, 30, 4, 2, 6, 2, 0);
			report(db, b, 1, 30, 0, 1, 0, 2, 1, 0);
			report(db, b, -1, 0, 0, 3, 2, 1, 0, 0);
			report(db, b, 0, 0, 0, 9, 9, 9, 9, -2);
			return b;
		} finally {
			db.close();
		}
	}

	/**
	 * `pairs` alternates column name and value, so it needs an even length or `pairs[i + 1]` runs
	 * past the end. Each value is put as its `String.valueOf` text, e.g. a long id 2 as "2".
	 */
	static long insert(AppDatabase db, String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return db.insert(values, table);
	}

	/**
	 * A publisher of the group and a report of its kind, months after the shown month.
	 */
	static void report(AppDatabase db, long group, int kind, int hours, int minutes, int placements, int video,
			int visits, int studies, int months) {
		// The name is "P" plus kind plus hours, so the seed yields P00, P250, P130, P-10 and P00;
		// the S-10 list test expects these names.
		long publisher = insert(db, "publishers", "FirstName", "P" + kind + hours, "idGroup", group);
		// The copy keeps `MONTH` unchanged. `months` shifts the report, e.g. -2 dates it three
		// months before today.
		DateValue month = MONTH.copy();
		month.addMonths(months);
		insert(db, "reports", "idPublisher", publisher, "Year", month.year, "Month", month.month, "PioneerReport", kind,
				"Hours", hours, "Minutes", minutes, "Placements", placements, "Video", video, "ReturnVisits", visits,
				"BibleStudies", studies);
	}

	/**
	 * `Screen.texts` gives an empty list when the card isn't shown, so the result is "[]" there,
	 * and otherwise the texts joined by ", " in brackets.
	 */
	static String text(View root, int card, int view) {
		return Screen.texts(root.findViewById(card).findViewById(view)).toString();
	}

	/**
	 * The texts of a card of the tab not shown.
	 */
	static List<String> hidden(View pager, int card) {
		// `Screen.collect` checks only each view's own visibility, not whether it is on screen. It
		// therefore reads the detail tab while the pager shows the first tab, where `texts` would
		// return nothing.
		List<String> texts = new ArrayList<>();
		Screen.collect(pager.findViewById(card), texts);
		return texts;
	}

	@Test
	public void tabsShowTheMonthsTotalsAndOpenThePublisherList() {
		seed();
		MainActivity activity = Screen.start();
		View pager = activity.findViewById(R.id.pager);
		String totals = text(pager, R.id.congregation_report_total, R.id.card_totals);
		// Five publishers are active: the four reporting in `MONTH` and the one dated two months
		// back. The two publisher reports (group A's publisher and the paper report) give
		// placements 2 + 3 = 5, videos 1 + 2 = 3, return visits 3 + 1 = 4 and studies 1 + 0 = 1.
		assertTrue(totals, totals.startsWith("[Active publishers: 5\n\nPublishers\nReports: 2\nHours: 0:00 h\nPlacements: 5\n"
				+ "Videos: 3\nReturn visits: 4\nBible studies: 1\n\nAuxiliary pioneers\nReports: 1\nHours: 30:00 h\n"));
		// The regular pioneer's 50 hours and 30 minutes are shown as 50:30 h.
		assertTrue(totals, totals.contains("Regular pioneers\nReports: 1\nHours: 50:30 h\nPlacements: 4\n"));
		assertEquals("[" + MONTH.getTitle(activity) + "]", text(pager, R.id.congregation_report_total, R.id.card_title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.card_alert).getVisibility());
		assertTrue(text(pager, R.id.s_10_form, R.id.s10_total).contains("Active publishers: 5"));

		activity.findViewById(R.id.congregation_report_total).performClick();
		ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
		// Every list opened from these cards uses request code 510; `Screen.started` relies on it
		// to skip other started activities.
		assertEquals(510, list.requestCode);
		assertEquals(PublisherListActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(10, list.intent.getIntExtra("Option", 0));
		assertEquals(MONTH.month, list.intent.getBundleExtra("Month").getInt("Month"));

		((ViewPager) pager).setCurrentItem(1);
		// Lets the main looper run the page change before the detail texts are read.
		Screen.settle();
		// Detail card 1 sums the same two reports as the Publishers block of the totals card.
		assertEquals("[Publishers: 2, Hours: 0:00 h\nPlacements: 5\nVideos: 3\nReturn visits: 4\nBible studies: 1]",
				Screen.texts(pager.findViewById(R.id.detail_A_1_text)).toString());
		assertTrue(Screen.texts(pager.findViewById(R.id.detail_A_3_text)).toString().contains("Hours: 50:30 h"));
		// No seeded publisher is marked deaf.
		assertEquals("[Deaf: 0]", Screen.texts(pager.findViewById(R.id.detail_A_6_text)).toString());
		pager.findViewById(R.id.detail_A_2_text).performClick();
		ShadowActivity.IntentForResult auxiliary = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(510, auxiliary.requestCode);
		// The auxiliary pioneer card opens the same list with option 14 instead of 10.
		assertEquals(14, auxiliary.intent.getIntExtra("Option", 0));

		((ViewPager) pager).setCurrentItem(0);
		Screen.settle();
		// Paging away and back must leave the totals card text exactly as it was.
		assertEquals(totals, text(pager, R.id.congregation_report_total, R.id.card_totals));
	}

	@Test
	public void groupChosenInTheSpinnerLimitsTheTotals() {
		long groupB = seed();
		MainActivity activity = Screen.start();
		// Item 2 of the spinner is group B here. The activity keeps the chosen id in `groupId` and
		// under "id0" in the "main" preferences.
		activity.groupSpinner.spinner.setSelection(2);
		Screen.settle();
		assertEquals(groupB, activity.groupId);
		assertEquals(groupB, activity.getSharedPreferences("main", 0).getLong("id0", 0));
		View pager = activity.findViewById(R.id.pager);
		String totals = text(pager, R.id.congregation_report_total, R.id.card_totals);
		// Only group B's rows count, giving three active publishers. The paper report alone makes
		// Publishers reports 1, with placements 3, videos 2, visits 1 and studies 0.
		assertEquals("[Active publishers: 3\n\nPublishers\nReports: 1\nHours: 0:00 h\nPlacements: 3\nVideos: 2\n"
				+ "Return visits: 1\nBible studies: 0\n\nAuxiliary pioneers\nReports: 1\nHours: 30:00 h\nPlacements: 1\n"
				+ "Videos: 0\nReturn visits: 2\nBible studies: 1]", totals);
		// The S-10 card is hidden while a group is chosen.
		assertEquals(View.GONE, pager.findViewById(R.id.s_10_form).getVisibility());

		// The next month has no reports yet: no lines and no average.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
		// The month after `MONTH` has no seeded reports, yet group B's three publishers are still
		// counted as active.
		Screen.settle();
		assertEquals("[Active publishers: 3]", text(pager, R.id.congregation_report_total, R.id.card_totals));
		assertEquals(View.GONE, pager.findViewById(R.id.card_average).getVisibility());
	}

	@Test
	public void swipesAndTitlesMoveBetweenTheTabs() {
		// No seed: titles and swipes need no data.
		MainActivity activity = Screen.start();
		ViewPager pager = activity.findViewById(R.id.pager);
		// `Screen.title` reads the title strip, which is the pager's first child.
		assertEquals(activity.getString(R.string.tab_report_details), Screen.title(pager, 1).getText().toString());
		assertTrue(Screen.title(pager, 0).isSelected());
		// true swipes to the next page.
		Screen.swipe(pager, true);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pager.findViewById(R.id.detail_A_1_text).isShown());
		assertTrue(Screen.title(pager, 1).isSelected() && !Screen.title(pager, 0).isSelected());
		Screen.swipe(pager, false);
		assertEquals(0, pager.getCurrentItem());
		// Tapping a title also changes the page.
		Screen.title(pager, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void tabsShowANewReportAdjustmentsAndAClosedMonthAtOnce() {
		long groupB = seed();
		MainActivity activity = Screen.start();
		View pager = activity.findViewById(R.id.pager);
		// Clicking the card first leaves the list's start intent, request 510, waiting for
		// `Screen.started` below.
		activity.findViewById(R.id.congregation_report_total).performClick();
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), false);
		db.open();
		// A third group B publisher report in `MONTH`, written behind the screen's back.
		report(db, groupB, 0, 0, 0, 1, 0, 0, 0, 0);
		db.close();
		PublisherListActivity list = PublisherListActivityTest.open(Screen.started(activity, 510).intent);
		// A successful detail result in the list, handed back to the main screen, must refresh
		// both tabs: 2 + 1 = 3 publisher reports.
		list.onActivityResult(PublisherListActivity.REQUEST_DETAIL, Activity.RESULT_OK, null);
		Screen.returnTo(activity, list);
		assertTrue(text(pager, R.id.congregation_report_total, R.id.card_totals).contains("Publishers\nReports: 3\n"));
		assertTrue(hidden(pager, R.id.detail_A_1_text).contains("Publishers: 3"));

		// Setting ReportCount to 2 in the adjustments adds to the 3 reports, giving 5 on both
		// tabs.
		AdjustmentsDetailSave adjustments = DrawerJobsTest.openAdjustments(activity);
		adjustments.fields.get("ReportCount").setText("2");
		adjustments.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		Screen.returnTo(activity, adjustments);
		assertTrue(text(pager, R.id.congregation_report_total, R.id.card_totals).contains("Publishers\nReports: 5\n"));
		assertTrue(hidden(pager, R.id.detail_A_1_text).contains("Publishers: 5"));

		// The note is kept to compare with the note shown after the drawer action.
		String open = text(pager, R.id.s_10_form, R.id.s10_first_note);
		// The drawer action chosen with -6 is what the test name calls closing the month; the note
		// must change without reopening the screen.
		DrawerJobsTest.click(activity, -6);
		Screen.settle();
		assertNotEquals(open, text(pager, R.id.s_10_form, R.id.s10_first_note));
	}

	/**
	 * Beside the seed, a publisher who last reported eight months before (inactive).
	 */
	static long seedInactive() {
		// Adds P08 with a report eight months back, too old to count as active.
		long groupB = seed();
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), false);
		db.open();
		report(db, groupB, 0, 8, 0, 0, 0, 0, 0, -8);
		db.close();
		return groupB;
	}

	@Test
	public void s10CardListsItsActivePublishersAndAChartMonthItsReporters() {
		seedInactive();
		MainActivity activity = Screen.start();
		// P08 does not raise the active count above 5.
		assertTrue(text(activity.findViewById(R.id.pager), R.id.s_10_form, R.id.s10_total).contains("Active publishers: 5"));
		activity.findViewById(R.id.s_10_form).performClick();
		// The S-10 list holds the five active publishers in this order, with both P00 rows (group
		// A's and the one dated two months back), and leaves P08 out.
		assertEquals("[P-10, P00, P00, P130, P250]",
				PublisherListActivityTest.names(PublisherListActivityTest.open(Screen.started(activity, 510).intent)).toString());
		View chart = activity.findViewById(R.id.graph_chart);
		// A touch near the chart's top right picks a month before the click. The list then holds
		// the four who reported in `MONTH`, with group B's P00 dropping out.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 1, 0));
		chart.performClick();
		assertEquals("[P-10, P00, P130, P250]",
				PublisherListActivityTest.names(PublisherListActivityTest.open(Screen.started(activity, 510).intent)).toString());
	}

	/**
	 * The deaf card and its list both leave out an inactive deaf publisher; the S-10 averages the
	 * congregation's meetings held; a deleted group's publishers count as without a group, as the
	 * list shows them.
	 */
	@Test
	public void figuresCountWhatTheirListsShow() {
		long groupB = seedInactive();
		// P08 is the inactive publisher from `seedInactive`, so the deaf card must not count it.
		Screen.query("UPDATE publishers SET Deaf = 1 WHERE FirstName = 'P08'");
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), true);
		db.open();
		// Each row is {group, attendance}: two congregation meetings (group 0) with 100 and 0, and
		// one group B meeting with 10.
		for (Object[] meeting : new Object[][] {{0, 100}, {0, 0}, {groupB, 10}}) {
			insert(db, "attendance", "idGroup", meeting[0], "Year", MONTH.year, "Month", MONTH.month, "Day", 7, "Meeting", 1,
					"Attendance", meeting[1]);
		}
		db.close();
		MainActivity activity = Screen.start();
		View pager = activity.findViewById(R.id.pager);
		// The average is 100 / 1: the zero row is not counted as a meeting held, and group B's row
		// is left out.
		assertEquals("[Weekend meeting: 100]", text(pager, R.id.s_10_form, R.id.s10_first_average));
		((ViewPager) pager).setCurrentItem(1);
		Screen.settle();
		assertEquals("[Deaf: 0]", Screen.texts(pager.findViewById(R.id.detail_A_6_text)).toString());
		pager.findViewById(R.id.detail_A_6_text).performClick();
		// The list opened from the deaf card is empty, matching its count of 0.
		assertEquals("[]", PublisherListActivityTest.names(PublisherListActivityTest.open(Screen.started(activity, 510).intent)).toString());

		// With group B deleted, its publishers fall under group 0. Their only publisher report in
		// `MONTH` is the paper report, hence 1.
		Screen.query("DELETE FROM publishers_groups WHERE _id = ?", groupB);
		db.open();
		assertEquals(1, db.getReportTotals(1, 0, MONTH, false).periodOne.reportCount);
		db.close();
	}

	@Test
	public void adjustmentsAddToTheWholeCongregationOnly() {
		long groupB = seed();
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), true);
		db.open();
		try {
			// One publisher report with 10 placements and two regular pioneer reports with 100
			// hours.
			insert(db, "adjustments", "Year", MONTH.year, "Month", MONTH.month, "HasData", 1, "ReportCount", 1,
					"Placements", 10, "ReportCountPR", 2, "HoursPR", 100);
			// Group -2 takes the adjustment. Publisher reports are 2 + 1 = 3 and placements 5 + 10
			// = 15; regular pioneer reports are 1 + 2 = 3 and hours 50 + 100 = 150, with the 30
			// minutes kept out of hours.
			MonthTotals totals = db.getReportTotals(1, -2, MONTH, false);
			assertEquals(3, totals.periodOne.reportCount);
			assertEquals(15, totals.periodOne.placements);
			assertEquals(3, totals.periodThree.reportCount);
			assertEquals(150, totals.periodThree.time.hours);
			// true leaves the adjustment out, so only the 2 seeded publisher reports remain.
			assertEquals(2, db.getReportTotals(1, -2, MONTH, true).periodOne.reportCount);
			// A single group's totals take no adjustment: group B has just its paper report.
			assertEquals(1, db.getReportTotals(1, groupB, MONTH, false).periodOne.reportCount);
		} finally {
			db.close();
		}
	}
}
