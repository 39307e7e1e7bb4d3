/*
 * Robolectric tests that drive the publisher screens through the app's own UI. Publishers are
 * created with the save form (addPioneer) and reports with the service form (report). The detail
 * screen is reached by clicking the publisher's drawer row and building the activity from the
 * intent that click started (openFromDrawer). Each test then works the detail's tabs, menu items
 * or info rows and checks texts, started intents or the database through Screen's helpers, calling
 * Screen.settle after each UI step before asserting. The last test instead calls the report
 * fragment's cell binder directly on a MatrixCursor.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.report.PublisherReportFragment;
import app.text.StringUtils;
import app.ui.DateValue;

/**
 * A publisher opened from the app's start (the drawer's contact row): the reports and chart tabs,
 * a report added from the reports tab, the publisher deleted; the applications list of the
 * drawer; the credit cap of the reports list.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherDetailActivityTest {

	/**
	 * A favourite regular pioneer, added with the publisher form.
	 */
	static long addPioneer() {
		// Option 1 is passed on to the list whose add button opens the form; setPioneer(2) gives
		// the kind the detail later shows as "Regular pioneer", with the 600-hour goal.
		PublisherSaveActivity form = PublisherSaveActivityTest.open(1);
		form.firstNameText.setText("Anna");
		form.lastNameText.setText("Smith");
		form.setPioneer(2);
		// Returns the new publisher's _id, read from the form's result intent.
		return PublisherSaveActivityTest.save(form);
	}

	/**
	 * Saves the form of a report of hours and quarters of an hour.
	 */
	static ServiceDetailSave report(Intent intent, int tensOfHours, int quarters) {
		ServiceDetailSave form = Robolectric.buildActivity(ServiceDetailSave.class, intent).setup().get();
		// The long press sets the hours in tens: 3 gives 30 hours and 4 gives 40, as the rows
		// checked below show.
		ServiceDetailSaveTest.longPress(form.hoursPicker, tensOfHours);
		for (int i = 0; i < quarters; i++) {
			// Each click of the minutes counter's plus button adds a quarter of an hour, so two
			// clicks give the :30 of "30:30".
			form.findViewById(R.id.service_minutes).findViewById(R.id.counter_plus).performClick();
		}
		ServiceDetailSaveTest.save(form);
		// A form that saved finishes, so a refused save fails here instead of in a later check.
		assertTrue(form.isFinishing());
		return form;
	}

	static PublisherDetailActivity openFromDrawer(MainActivity main, long id) {
		// The drawer row is found by the publisher's id cast to int, and the intent it starts must
		// carry that id as _id.
		DrawerJobsTest.click(main, (int) id);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(id, intent.getLongExtra("_id", 0));
		PublisherDetailActivity detail = Robolectric.buildActivity(PublisherDetailActivity.class, intent).setup().get();
		// Settles so that the tab fragments have their views before a caller reads them.
		Screen.settle();
		return detail;
	}

	static String cardText(PublisherDetailActivity detail, int id) {
		// Each card keeps its text in a child card_detail view, and id picks the card.
		return ((TextView) detail.findViewById(id).findViewById(R.id.card_detail)).getText().toString();
	}

	@Test
	public void showsTheReportsOfTwoMonthsAndAddsOne() {
		long anna = addPioneer();
		MainActivity main = Screen.start();
		// Both values are copies, so addMonths changes neither the main screen's period nor shown.
		DateValue shown = main.reportPeriod.copy();
		DateValue before = shown.copy();
		before.addMonths(-1);
		Bundle data = new Bundle();
		data.putLong("_id", anna);
		before.writeTo(data);
		// The month before gets 30 hours and 30 minutes, saved before the detail opens.
		report(ServiceDetailSave.createIntent(main, data, true), 3, 2);

		PublisherDetailActivity detail = openFromDrawer(main, anna);
		assertEquals("Anna Smith", detail.getTitle().toString());
		String info = ((TextView) detail.pagerAdapter.infoFragment.getView().findViewById(R.id.info_text)).getText().toString();
		assertTrue(info, info.startsWith("Anna Smith\nRegular pioneer"));
		assertTrue(detail.quoteView.isShown());
		detail.quoteView.performClick();
		// The quote view starts the report form for a result with request 3, and that result is
		// handed back to the detail with receiveResult.
		ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(3, add.requestCode);
		// 40 hours with no quarters, which the reports tab lists as "Hours: 40:00 h".
		ServiceDetailSave form = report(add.intent, 4, 0);
		shadowOf(detail).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		Screen.settle();

		List<String> rows = Screen.texts(detail.pagerAdapter.reportFragment.getView());
		assertTrue(rows.toString(), rows.contains(StringUtils.formatMonthYear(shown.month, shown.year, detail)));
		assertTrue(rows.toString(), rows.contains("Hours: 40:00 h"));
		assertTrue(rows.toString(), rows.contains(StringUtils.formatMonthYear(before.month, before.year, detail)));
		assertTrue(rows.toString(), rows.contains("Hours: 30:30 h"));
		// the list starts with the service year's header row
		PublisherReportFragment reports = detail.pagerAdapter.reportFragment;
		// The year goes up by one from month index 8 on: month 8 of 2024 gives "Service year
		// 2025", month 7 of 2024 gives "Service year 2024".
		assertEquals("Service year " + (shown.year + (shown.month >= 8 ? 1 : 0)),
				((TextView) reports.adapter.getView(0, null, reports.listView)).getText().toString());

		// Page 2 is the chart tab, where the quote view is hidden.
		detail.pagerAdapter.pager.setCurrentItem(2);
		Screen.settle();
		assertFalse(detail.quoteView.isShown());
		String total = cardText(detail, R.id.publisher_report_card);
		// 70:30 is 40:00 plus 30:30 over the two reports.
		assertTrue(total, total.startsWith("Regular pioneer\nReports: 2\nHours: 70:30 h"));
		String average = cardText(detail, R.id.publisher_average_card);
		// Over the two months: 2 reports / 2 = 1, and 70:30 / 2 = 35:15.
		assertTrue(average, average.startsWith("Average per month\nReports: 1\nHours: 35:15 h"));
		assertTrue(detail.findViewById(R.id.publisher_graph_card).isShown());
		assertTrue(cardText(detail, R.id.publisher_goal_card).startsWith("Hours: 600:00 h"));
	}

	@Test
	public void theInfoTabsPhoneDialsAndItsEmailWrites() {
		// Only the mobile phone and the email are filled, so the home phone row must be hidden.
		PublisherSaveActivity form = PublisherSaveActivityTest.open(1);
		form.firstNameText.setText("Anna");
		((TextView) form.findViewById(R.id.publisher_phone_mobile)).setText("5550101");
		((TextView) form.findViewById(R.id.publisher_email)).setText("anna@example.org");
		long anna = PublisherSaveActivityTest.save(form);
		PublisherDetailActivity detail = openFromDrawer(Screen.start(), anna);
		android.view.View info = detail.pagerAdapter.infoFragment.getView();
		assertEquals("Mobile phone: 5550101", ((TextView) info.findViewById(R.id.info_phone_mobile)).getText().toString());
		assertEquals(android.view.View.GONE, info.findViewById(R.id.info_phone_home).getVisibility());
		assertEquals("Email: anna@example.org", ((TextView) info.findViewById(R.id.info_email)).getText().toString());
		info.findViewById(R.id.info_phone_mobile).performClick();
		// A click on the phone row starts a dial intent whose data is a tel: URI of the number.
		assertEquals(Intent.ACTION_DIAL + " tel:5550101", action(detail));
		info.findViewById(R.id.info_email).performClick();
		// The @ is percent-encoded in the mailto: data, so the expected text has %40.
		assertEquals(Intent.ACTION_SENDTO + " mailto:anna%40example.org", action(detail));
		// The long press is handled (returns true) and puts the plain address on the clipboard.
		assertTrue(info.findViewById(R.id.info_email).performLongClick());
		assertEquals("anna@example.org", ((android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Takes the next started intent, so each call checks the intent of a different click.
	 */
	static String action(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getAction() + " " + intent.getData();
	}

	@Test
	public void swipesAndTitlesMoveBetweenTheTabs() {
		long anna = addPioneer();
		PublisherDetailActivity detail = openFromDrawer(Screen.start(), anna);
		ViewPager pager = detail.pagerAdapter.pager;
		// Title 0 is Info, and the detail opens on page 1, whose title is the selected one.
		assertEquals("Info", Screen.title(pager, 0).getText().toString());
		assertTrue(Screen.title(pager, 1).isSelected());
		// The swipe with true moves from page 1 to page 2, the chart tab with the report card.
		Screen.swipe(pager, true);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(Screen.title(pager, 2).isSelected() && detail.findViewById(R.id.publisher_report_card).isShown());
		Screen.title(pager, 0).performClick();
		assertTrue(detail.pagerAdapter.infoFragment.getView().isShown());
		// After the title click has moved the pager to page 0, the swipe with false leaves it on
		// page 0.
		Screen.swipe(pager, false);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void chartShowsItsBarsOnEveryVisit() {
		long anna = addPioneer();
		MainActivity main = Screen.start();
		Bundle data = new Bundle();
		data.putLong("_id", anna);
		DateValue month = main.reportPeriod.copy();
		// Two 30-hour reports, for the shown month and the one before it, so the chart has data to
		// draw.
		for (int i = 0; i < 2; i++) {
			month.writeTo(data);
			report(ServiceDetailSave.createIntent(main, data, true), 3, 0);
			month.addMonths(-1);
		}
		PublisherDetailActivity detail = openFromDrawer(main, anna);
		// the last visit shows the bars at once
		for (int page : new int[] {2, 0, 2}) {
			// Settles before each title click so that each page change is done before the next;
			// the order 2, 0, 2 leaves the chart tab and comes back to it.
			Screen.settle();
			Screen.title(detail.pagerAdapter.pager, page).performClick();
		}
		assertTrue(detail.findViewById(R.id.publisher_graph_card).isShown());
		// Non-null chart data means the bars were set again on the return to the tab.
		assertNotNull(detail.pagerAdapter.chartFragment.graphCard.chart.getData());

		// edited to no pioneer type: the tab drops its goal at once
		assertTrue(detail.pagerAdapter.chartFragment.goalCard.isShown());
		// The edit item starts the save form with REQUEST_EDIT, and Screen.started gives that
		// request's intent to build the form from.
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
		PublisherSaveActivity form = Robolectric.buildActivity(PublisherSaveActivity.class,
				Screen.started(detail, PublisherDetailActivity.REQUEST_EDIT).intent).setup().get();
		// Pioneer kind 0 is no pioneer; returnTo hands the form's result back to the detail, and
		// the goal card must hide without reopening the screen.
		form.setPioneer(0);
		PublisherSaveActivityTest.save(form);
		Screen.returnTo(detail, form);
		assertFalse(detail.pagerAdapter.chartFragment.goalCard.isShown());
	}

	/**
	 * Approved assignments without a note in two service years: the reports tab labels them and
	 * their credit.
	 */
	@Test
	public void reportsTabLabelsTheCreditOfEachYear() {
		long anna = addPioneer();
		MainActivity main = Screen.start();
		DateValue month = main.reportPeriod.copy();
		for (int i = 0; i < 2; i++) {
			// The shown month and the same month twelve months earlier, so the two assignments
			// fall in different service years.
			ServiceDetailSave form = ServiceDetailSaveTest.open(anna, month, true);
			// The credit button opens a dialog; its assignments-hours field takes 10 and the
			// positive button keeps it before the save.
			form.creditButton.performClick();
			((android.widget.EditText) Screen.dialog().findViewById(R.id.credit_assignments_hours)).setText("10");
			Screen.press(DialogInterface.BUTTON_POSITIVE);
			ServiceDetailSaveTest.save(form);
			month.addMonths(-12);
		}
		List<String> rows = Screen.texts(openFromDrawer(main, anna).pagerAdapter.reportFragment.getView());
		// Each year's rows carry the assignment and its credit total once, so both texts must
		// appear exactly twice.
		assertEquals(rows.toString(), 2, java.util.Collections.frequency(rows, "Assignments: 10:00 h"));
		assertEquals(rows.toString(), 2, java.util.Collections.frequency(rows, "Total credit hours: 10:00 h"));
	}

	@Test
	public void deletesThePublisherWithTheReports() {
		long anna = addPioneer();
		MainActivity main = Screen.start();
		Bundle data = new Bundle();
		data.putLong("_id", anna);
		main.reportPeriod.writeTo(data);
		// A 20-hour report, so the delete must also remove a row of reports.
		report(ServiceDetailSave.createIntent(main, data, true), 2, 0);
		PublisherDetailActivity detail = openFromDrawer(main, anna);

		// The delete item asks first, and the positive button confirms it.
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Screen.query joins the two counts with a space, and both must be zero.
		assertEquals("0 0", Screen.query("SELECT (SELECT COUNT(*) FROM publishers),"
				+ " (SELECT COUNT(*) FROM reports)"));
	}

	@Test
	public void listsAndDeletesTheMonthsApplications() {
		long anna = addPioneer();
		MainActivity main = Screen.start();
		// Drawer row -3 opens the applications list, which is empty for the month at first.
		DrawerJobsTest.click(main, -3);
		PublisherListActivity list = PublisherListActivityTest.open(shadowOf(main).getNextStartedActivity());
		assertEquals(0, list.listFragment.adapter.getCount());

		list.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(list).getNextStartedActivityForResult();
		// The add button starts a publisher chooser for a result with request 22; its first row is
		// checked and returned with the select button.
		assertEquals(22, choose.requestCode);
		PublisherListActivity chooser = PublisherListActivityTest.open(choose.intent);
		PublisherListActivityTest.clickRow(chooser, 0);
		chooser.findViewById(R.id.btn_select).performClick();
		shadowOf(list).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		Screen.settle();
		DateValue month = main.reportPeriod;
		// The new application is for the shown month, starts on day 1 and has Pioneer 1.
		assertEquals(anna + " " + month.year + " " + month.month + " 1",
				Screen.query("SELECT idPublisher, Year, Month, Pioneer FROM applications WHERE DayIni = 1"));
		ListView rows = list.listFragment.listView;
		assertEquals(1, list.listFragment.adapter.getCount());
		// The row's second text begins with day 1 of the shown month, formatted as DateValue
		// formats it.
		assertTrue(Screen.texts(rows).toString(), Screen.texts(rows).get(1).startsWith(new DateValue(month.year, month.month, 1).format(list)));

		// The long press opens the row menu; item 4 followed by the positive button removes the
		// application from the table and the list.
		rows.getChildAt(0).performLongClick();
		Screen.settle();
		Screen.pick(4);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM applications WHERE DayIni = 1"));
		assertEquals(0, list.listFragment.adapter.getCount());
	}

	@Test
	public void creditsApprovedAssignmentsUpToTheMonthsLimit() {
		// A plain Activity only supplies the context that the cells and their strings need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MatrixCursor cursor = new MatrixCursor(new String[] {"Year", "Month", "Hours", "Minutes", "HoursLDC", "TSHours"});
		cursor.addRow(new Object[] {2023, 2, 40, 30, 20, 0});
		cursor.addRow(new Object[] {2023, 1, 40, 30, 20, 1});
		cursor.addRow(new Object[] {2019, 7, 60, 0, 20, 0});
		cursor.addRow(new Object[] {2024, 0, 60, 0, 20, 0});
		// Each expectation pairs with the cursor row at the same position; null means the cell is
		// hidden instead of given a text.
		String[] expected = {"Total credit hours: 14:30 h", "Total credit hours: 21:00 h", "Total credit hours: 10:00 h", null};
		for (String text : expected) {
			cursor.moveToNext();
			TextView cell = new TextView(activity);
			// Column index 3 is passed as the binder's last argument for every row.
			PublisherReportFragment.bindTotalHoursCell(activity, cell, cursor, 3);
			assertEquals(text == null ? android.view.View.GONE : android.view.View.VISIBLE, cell.getVisibility());
			if (text != null) {
				assertEquals(text, cell.getText().toString());
			}
		}
	}
}
