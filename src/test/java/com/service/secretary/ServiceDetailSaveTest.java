/*
 * Robolectric tests of `ServiceDetailSave`, the monthly report form. `open` builds the start
 * intent the way the publisher detail screen does, with the publisher id, year and month; `blank`
 * chooses whether an existing report is loaded. The tests press the pickers' long-press and
 * plus/minus buttons and save through the menu, then answer the dialog the save may show. They
 * read the stored rows with `Screen.query`, mostly through `ROW`, which orders the reports by
 * month. They cover validation, replacing a month's report, hour credit and its cap, the import
 * staging table, and a closed month whose report goes into the adjustments.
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
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import app.ui.DateValue;

/**
 * The monthly service report of a regular pioneer added from the app's start, opened the way the
 * publisher's detail screen opens it (request 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailSaveTest {
	/**
	 * Columns in order: year, month, hours, minutes, studies, kind, with cells joined by spaces
	 * and rows by "; ".
	 */
	static final String ROW = "SELECT Year, Month, Hours, Minutes, BibleStudies, PioneerReport FROM reports ORDER BY Month";

	static ServiceDetailSave open(long publisher, int month, boolean blank) {
		// Every test month is in 2024.
		return open(publisher, new DateValue(2024, month, 1), blank);
	}

	static ServiceDetailSave open(long publisher, DateValue month, boolean blank) {
		Bundle data = new Bundle();
		data.putLong("_id", publisher);
		data.putInt("Year", month.year);
		data.putInt("Month", month.month);
		// A plain activity, never set up, serves only as the context for `createIntent`.
		Activity detail = Robolectric.buildActivity(Activity.class).get();
		return Robolectric.buildActivity(ServiceDetailSave.class, ServiceDetailSave.createIntent(detail, data, blank)).setup().get();
	}

	static void longPress(TextView view, int times) {
		for (int i = 0; i < times; i++) {
			view.performLongClick();
		}
	}

	/**
	 * Returns the latest dialog, which is only meaningful when saving showed one.
	 */
	static AlertDialog save(ServiceDetailSave form) {
		form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		return Screen.dialog();
	}

	@Test
	public void entersTwoMonthsAfterARejectedMinutesValue() {
		// The publisher added with these values opens with the regular pioneer service type
		// checked, so `PioneerReport` is saved as 2.
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		ServiceDetailSave form = open(pioneer, 8, true);
		assertTrue(((android.widget.CompoundButton) form.findViewById(R.id.service_type_regular)).isChecked());
		longPress(form.hoursPicker, 5);
		// The minutes value left by six long presses is rejected below; one minus step of a
		// quarter then brings it to the 45 that is stored.
		longPress(form.minutesPicker, 6);
		form.bibleStudiesPicker.performClick();
		save(form);
		assertEquals(form.getString(R.string.rpt_minutes_invalid), form.minutesPicker.getError().toString());
		assertFalse(form.isFinishing());
		// A rejected save writes no row.
		assertEquals("", Screen.query(ROW));

		form.findViewById(R.id.service_minutes).findViewById(R.id.counter_minus).performClick();
		save(form);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		form = open(pioneer, 9, true);
		// Click and plus give 2 hours for month 9.
		form.hoursPicker.performClick();
		form.findViewById(R.id.service_hours).findViewById(R.id.counter_plus).performClick();
		save(form);
		// Month 8 holds 50 hours from five long presses, 45 minutes and 1 study.
		assertEquals("2024 8 50 45 1 2; 2024 9 2 0 0 2", Screen.query(ROW));
	}

	@Test
	public void replacesTheMonthsReport() {
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		ServiceDetailSave form = open(pioneer, 8, true);
		// Three long presses give 30 hours.
		longPress(form.hoursPicker, 3);
		save(form);
		form = open(pioneer, 8, false);
		// false loads the stored report, so the picker shows 30.
		assertEquals(30, form.hoursPicker.getValue());
		form = open(pioneer, 8, true);
		longPress(form.hoursPicker, 4);
		// Saving a blank form over a month that has a report shows a dialog and keeps the form
		// open; its neutral button replaces the row.
		AlertDialog dialog = save(form);
		assertFalse(form.isFinishing());
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(form.isFinishing());
		// One row remains, with 40 hours.
		assertEquals("2024 8 40 0 0 2", Screen.query(ROW));
	}

	@Test
	public void creditDialogShowsTheMonthsLimitAndCountsUpToIt() {
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		ServiceDetailSave form = open(pioneer, 8, true);
		longPress(form.hoursPicker, 4);
		form.creditButton.performClick();
		AlertDialog dialog = Screen.dialog();
		// The month's limit, 55:00 h, is shown in the credit dialog.
		assertEquals(form.getString(R.string.rpt_credit_limited, "55:00 h"),
				((TextView) dialog.findViewById(R.id.credit_instruction)).getText().toString());
		((EditText) dialog.findViewById(R.id.credit_assignments_hours)).setText("30");
		((EditText) dialog.findViewById(R.id.credit_school_hours)).setText("2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(form.getString(R.string.rpt_credit) + ": 17:00 h", form.creditButton.getText().toString());
		save(form);
		// Hours and both credit fields are stored as entered: 40, 30 and 2.
		assertEquals("40 30 2", Screen.query("SELECT Hours, HoursLDC, TSHours FROM reports"));
	}

	@Test
	public void minutesButtonsStepByAQuarterAndWrap() {
		ServiceDetailSave form = open(PublisherSaveActivityTest.add(38, "Anna", "Smith", null), 8, true);
		form.findViewById(R.id.service_minutes).findViewById(R.id.counter_minus).performClick();
		// Minus from 0 wraps to 45; plus twice then goes 45 → 0 → 15.
		assertEquals(45, form.minutesPicker.getValue());
		form.findViewById(R.id.service_minutes).findViewById(R.id.counter_plus).performClick();
		form.findViewById(R.id.service_minutes).findViewById(R.id.counter_plus).performClick();
		assertEquals(15, form.minutesPicker.getValue());
	}

	@Test
	public void tempModeWritesTheImportsStagedRow() {
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		// A staged import row with 12 hours, kind 2; its id is read back for the form's extras.
		Screen.query("INSERT INTO reports_temp (idPublisher, Year, Month, Hours, PioneerReport) VALUES (?, 2024, 8, 12, 2)", pioneer);
		Bundle row = new Bundle();
		row.putLong("_id", Long.parseLong(Screen.query("SELECT _id FROM reports_temp")));
		row.putLong("idPublisher", pioneer);
		row.putInt("Year", 2024);
		row.putInt("Month", 8);
		row.putInt("Hours", 12);
		row.putInt("PioneerReport", 2);
		// "isTemp" makes the form read its fields from the extras and write to reports_temp.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailSave.class).putExtras(row).putExtra("isTemp", true);
		ServiceDetailSave form = Robolectric.buildActivity(ServiceDetailSave.class, intent).setup().get();
		assertEquals(12, form.hoursPicker.getValue());
		form.hoursPicker.performClick();
		save(form);
		assertTrue(form.isFinishing());
		// The staged row is updated in place to 13 hours, still one row, and reports gets nothing.
		assertEquals("13 1", Screen.query("SELECT Hours, COUNT(*) FROM reports_temp"));
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM reports"));
	}

	@Test
	public void aClosedMonthsReportGoesToTheTotalsScreen() {
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		Screen.query("INSERT INTO months_locked (Year, Month) VALUES (2024, 8)");
		// `MONTH` 8 is locked, and its adjustments already hold 2 regular pioneer reports with 100
		// hours.
		Screen.query("INSERT INTO adjustments (Year, Month, HasData, ReportCountPR, HoursPR) VALUES (2024, 8, 1, 2, 100)");
		ServiceDetailSave form = open(pioneer, 8, true);
		longPress(form.hoursPicker, 5);
		save(form);
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		// After the neutral button the form starts the totals screen with request 4.
		ShadowActivity.IntentForResult totals = Screen.started(form, 4);
		AdjustmentsDetailSave screen = Robolectric.buildActivity(AdjustmentsDetailSave.class, totals.intent).setup().get();
		// The report is added to the adjustment: 2 + 1 = 3.
		assertEquals("3", screen.fields.get("ReportCountPR").getText().toString());
		screen.save();
		shadowOf(form).receiveResult(totals.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertTrue(form.isFinishing());
		// Hours become 100 + 50 = 150, and no report row is written.
		assertEquals("3 150", Screen.query("SELECT ReportCountPR, HoursPR FROM adjustments"));
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM reports"));
	}

	@Test
	public void creditCountsUpToTheLimitOfTheReportsMonth() {
		// Adding credit to 40 hours gives 90, capped at 55 in this month.
		assertEquals(55, ServiceDetailSave.computeHours(new DateValue(2024, 0, 1), 40, 30, 20));
		// The same 40 + 50 is capped at 75 in this month and at 70 in the next test month.
		assertEquals(75, ServiceDetailSave.computeHours(new DateValue(2019, 8, 1), 40, 0, 50));
		assertEquals(70, ServiceDetailSave.computeHours(new DateValue(2019, 7, 1), 40, 0, 50));
		// Hours of 80, already above the cap, are kept, and the credit adds nothing.
		assertEquals(80, ServiceDetailSave.computeHours(new DateValue(2024, 0, 1), 80, 0, 10));
	}
}
