/*
 * Runs the settings' Import screen end to end. pick presses "Import tables" and answers the file
 * chooser it starts with a file URI. row builds workbook sheets for XlsxWorkbook, and fill writes
 * values into a PDF form's fields with a PdfStamper. review completes the ServiceDetailSave screen
 * an import opens and hands its result back to the settings activity. The tests then check the
 * import's dialogs and the publishers, reports, reports_temp and attendance tables. Seeded data,
 * forms and other screens come from helpers in PdfExportTest, SettingsTest, ServiceDetailSaveTest
 * and PublisherSaveActivityTest.
 */
package com.service.secretary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.service.secretary.preferences.ImportPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.sheet.RowBuilder;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;

/**
 * The imports of the settings' Import screen, from the app's start: a workbook of publishers,
 * reports and attendance, the S-21 and S-4 PDF forms, and a PDF that is not recognized.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	static PreferenceFragment openImport(MainActivity main) {
		// Opens the Import screen by its title resource.
		return SettingsTest.openScreen(main, R.string.com_import_PrefDBTitle);
	}

	/**
	 * Presses "Import tables" and answers the file chooser it starts with the file.
	 */
	static Activity pick(PreferenceFragment screen, File file) {
		Activity settings = screen.getActivity();
		SettingsTest.click(screen, "prefImportTables");
		ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
		// The chooser must be a GET_CONTENT request with code 36 before it is answered.
		assertEquals(36, chooser.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		// Hands the file's URI back as if the chooser had returned it.
		shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Screen.settle();
		return settings;
	}

	/**
	 * A row of the sheet: numbers and texts from column 0 on (an empty text leaves the cell out).
	 */
	static void row(SheetInfo sheet, int number, Object... cells) {
		// Cell index i is the column index. An Integer becomes a number cell, "" leaves the column
		// empty, and any other value is cast to String, so only these two types may be passed.
		RowBuilder row = sheet.getOrAddRow(number);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof Integer) {
				row.addInteger(i, (Integer) cells[i]);
			} else if (!"".equals(cells[i])) {
				row.addText(i, (String) cells[i]);
			}
		}
	}

	/**
	 * The form filled: field names and their values.
	 */
	static File fill(File form, String... namesAndValues) throws Exception {
		// Written next to the form with a "filled_" prefix, replacing any earlier file of that
		// name.
		File filled = new File(form.getParent(), "filled_" + form.getName());
		PdfStamper stamper = new PdfStamper(new PdfReader(form.getPath()), new FileOutputStream(filled));
		AcroFields fields = stamper.getAcroFields();
		// Reads names and values in pairs, so the arguments must come in an even count.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.setField(namesAndValues[i], namesAndValues[i + 1]);
		}
		// Closing the stamper writes the filled PDF to the output file.
		stamper.close();
		return filled;
	}

	/**
	 * Saves the review form that the import opened and returns its answer to the settings.
	 */
	static void review(Activity settings, int requestCode, boolean oneMoreStudy) {
		// Finds the intent the import started with this request code and builds the review form
		// from it.
		ShadowActivity.IntentForResult edit = Screen.started(settings, requestCode);
		ServiceDetailSave form = Robolectric.buildActivity(ServiceDetailSave.class, edit.intent).setup().get();
		if (oneMoreStudy) {
			// One press of the studies picker raises the report's Bible studies before saving.
			form.bibleStudiesPicker.performClick();
		}
		ServiceDetailSaveTest.save(form);
		// The saved form's result is delivered to the settings activity as the answer to that
		// request.
		shadowOf(settings).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		Screen.settle();
	}

	@Test
	public void workbookOfPublishersReportsAndAttendanceIsImportedButItsBadRows() throws Exception {
		XlsxWorkbook book = new XlsxWorkbook();
		SheetInfo publishers = book.addNamedSheet(ImportPreference.IMPORT_PUBLISHERS);
		// Columns: number, first name, middle (empty), last name, group, then the publisher flags;
		// row 2 has no first name.
		row(publishers, 1, 1, "Anna", "", "Smith", "North", 2);
		row(publishers, 2, 2, "", "", "Nameless");
		row(publishers, 3, 3, "Ben", "", "Jones", "North", 0, 0, 1);
		SheetInfo reports = book.addNamedSheet(ImportPreference.IMPORT_REPORTS);
		row(reports, 1, "Anna Smith", 2024, 9, 1, 2, 0, 2, 50);
		// Carl Brown is not a publisher in the sheet, and his year and month are left empty.
		row(reports, 2, "Carl Brown", "", "", 1, 0, 0, 0, 10);
		SheetInfo attendance = book.addNamedSheet(ImportPreference.IMPORT_ATTENDANCE);
		// Two date forms: 20240904 as year, month and day, and 45542 as a spreadsheet day number,
		// which the expected days 4 and 7 show both being read.
		row(attendance, 1, 20240904, "", 80);
		row(attendance, 2, 45542, "", 95);
		File file = new File(PdfExportTest.context().getFilesDir(), "congregation.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.writeWorkbook(out);
		}
		MainActivity main = Screen.start();
		// Contacts permission is granted before the import runs.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		pick(openImport(main), file);
		AlertDialog sheets = Screen.dialog();
		// One list entry per sheet of the workbook.
		assertEquals(3, sheets.getListView().getCount());
		sheets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits past the sheet dialog and any progress dialog until the summary dialog is shown.
		Screen.waitFor(() -> {
			Dialog latest = ShadowAlertDialog.getLatestDialog();
			return latest != sheets && !(latest instanceof ProgressDialog);
		});
		String summary = shadowOf(Screen.dialog()).getMessage().toString();
		// Two rows fail: the tables below hold neither the nameless publisher nor Carl Brown's
		// report.
		assertTrue(summary, summary.endsWith(main.getString(R.string.text_failed) + " 2"));

		// The group North is created from the sheet's text and joined to both publishers, and
		// Anna's pioneer value 2 is kept.
		assertEquals("Anna Smith 2 0 North; Ben Jones 0 1 North", Screen.query("SELECT FirstName, LastName, Pioneer,"
				+ " Elder, g.Name FROM publishers p JOIN publishers_groups g ON g._id = p.idGroup ORDER BY p._id"));
		// September is stored as month 8; the same shift shows in the S-4 tests.
		assertEquals("2024 8 50 0 2 2", Screen.query(ServiceDetailSaveTest.ROW));
		assertEquals("4 0 80; 7 1 95", Screen.query("SELECT Day, Meeting, Attendance FROM attendance ORDER BY Day"));
	}

	@Test
	public void s21CardIsStagedReviewedAndCopiedIntoTheReports() throws Exception {
		PdfExportTest.pioneerReport("North");
		long north = Long.parseLong(Screen.query("SELECT _id FROM publishers_groups WHERE Name = 'North'"));
		File folder = PdfExportTest.settings();
		MainActivity main = PdfExportTest.startOnSeptember2024();
		Uri card = PdfExportTest.card(main, north, PdfExportTest.s21Form("s21.pdf"), folder);
		// The reports are emptied, so the row checked below can only come from the imported card.
		Screen.query("DELETE FROM reports");

		// The card exported by PdfExportTest is imported as a file path.
		Activity settings = pick(openImport(main), new File(card.getPath()));
		Screen.dialog().getListView().performItemClick(null, 0, 0);
		Screen.settle();
		Screen.press(DialogInterface.BUTTON_NEGATIVE);
		Screen.dialog().getListView().performItemClick(null, 0, 0);
		review(settings, ImportPreference.RESULT_S21_REPORT, true);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2024 8 50 0 2 2", Screen.query(ServiceDetailSaveTest.ROW));
		// After the copy into reports, the staging table is empty.
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM reports_temp"));
	}

	@Test
	public void s4OfSomeoneNewAddsThePublisherAndAnAuxiliaryPioneersReport() throws Exception {
		Context c = PdfExportTest.context();
		File form = PdfExportTest.form("s4.pdf", new String[] {c.getString(R.string.s4_Name), c.getString(R.string.s4_Month),
				c.getString(R.string.s4_Hours), c.getString(R.string.s4_BibleStudies), c.getString(R.string.s4_Comments)});
		// The comments field holds the auxiliary pioneer text, which the import turns into
		// PioneerReport 1.
		File s4 = fill(form, c.getString(R.string.s4_Name), "Carl Brown", c.getString(R.string.s4_Month), "September 2024",
				c.getString(R.string.s4_Hours), "30", c.getString(R.string.s4_BibleStudies), "1",
				c.getString(R.string.s4_Comments), c.getString(R.string.rpt_PioneerAux));

		Activity settings = pick(openImport(Screen.start()), s4);
		AlertDialog choose = Screen.dialog();
		// The last list entry makes the import add a new publisher instead of matching an existing
		// one.
		choose.getListView().performItemClick(null, choose.getListView().getCount() - 1, 0);
		ShadowActivity.IntentForResult add = Screen.started(settings, ImportPreference.RESULT_S4_PUBLISHER_NEW);
		PublisherSaveActivity person = Robolectric.buildActivity(PublisherSaveActivity.class, add.intent).setup().get();
		// The publisher form is prefilled from the S-4's name, with the last name Brown.
		assertEquals("Brown", person.lastNameText.getText().toString());
		PublisherSaveActivityTest.save(person);
		shadowOf(settings).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(person).getResultIntent());
		Screen.settle();
		// After the publisher is saved, the report review comes with request code 6.
		review(settings, 6, false);
		assertEquals("Carl Brown 2024 8 30 1 1", Screen.query("SELECT FirstName, LastName, Year, Month, Hours,"
				+ " BibleStudies, PioneerReport FROM reports r JOIN publishers p ON p._id = r.idPublisher"));
	}

	/**
	 * S-4 forms of 2023 of two publishers in two service years: a ticked ministry box is staged as
	 * shared in the ministry, an unticked one without hours as not; a saved report stays staged no
	 * longer.
	 */
	@Test
	public void s4MinistryBoxIsReadAndTheSavedReportLeavesTheStaging() throws Exception {
		Context c = PdfExportTest.context();
		String name = c.getString(R.string.s4_23_Name), month = c.getString(R.string.s4_23_Month), box = c.getString(R.string.s4_23_Ministry);
		File form = PdfExportTest.form("s4.pdf", new String[] {name, month, c.getString(R.string.s4_23_Hours)}, box);
		PublisherSaveActivityTest.add(35, "Ben", "Jones", null);
		PublisherSaveActivityTest.add(35, "Carl", "Brown", null);
		// Each case gives name, month, ministry box value and the PioneerReport expected in
		// staging: a ticked box stages 0, and an unticked box without hours stages -1.
		for (String[] s4 : new String[][] {{"Ben Jones", "August 2024", "Yes", "0"}, {"Carl Brown", "September 2024", "Off", "-1"}}) {
			Activity settings = pick(openImport(Screen.start()), fill(form, name, s4[0], month, s4[1], box, s4[2]));
			assertEquals(s4[3], Screen.query("SELECT PioneerReport FROM reports_temp"));
			Screen.dialog().getListView().performItemClick(null, 0, 0);
			Screen.settle();
			ServiceDetailSave report = Robolectric.buildActivity(ServiceDetailSave.class, Screen.started(settings, 6).intent).setup().get();
			if (s4[3].equals("0")) {
				// A report staged as 0 is saved with the publisher service type chosen.
				report.findViewById(R.id.service_type_publisher).performClick();
			}
			ServiceDetailSaveTest.save(report);
			// Saving the report removes it from reports_temp before the next form is imported.
			assertEquals("0", Screen.query("SELECT COUNT(*) FROM reports_temp"));
		}
		// August and September are stored as months 7 and 8.
		assertEquals("Ben 2024 7 0; Carl 2024 8 -1", Screen.query("SELECT FirstName, Year, Month, PioneerReport FROM reports r"
				+ " JOIN publishers p ON p._id = r.idPublisher ORDER BY Month"));
	}

	@Test
	public void pdfNotRecognizedOffersToMailItForSupport() throws Exception {
		File other = PdfExportTest.form("other.pdf", new String[] {"Amount"});
		Activity settings = pick(openImport(Screen.start()), other);
		AlertDialog dialog = Screen.dialog();
		assertEquals(settings.getString(R.string.pdf_notRecognized_title), shadowOf(dialog).getTitle().toString());
		assertEquals("The PDF file has no form fields that the app knows.", shadowOf(dialog).getMessage().toString());
		// The neutral button offers to mail the file; the started intents are read until the
		// chooser.
		Screen.press(DialogInterface.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(settings).getNextStartedActivity();
		}
		// The mail intent sits inside the chooser and carries the support address and the PDF as
		// its stream.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Uri.fromFile(other), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void howToOfTheChosenImportListsItsColumns() {
		PreferenceFragment screen = openImport(Screen.start());
		SettingsTest.click(screen, "prefImportHowTo");
		// The positive button takes the item selected by default, whose how-to begins with column
		// A as the unique number.
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		String howTo = shadowOf(Screen.dialog()).getMessage().toString();
		assertTrue(howTo, howTo.contains(screen.getString(R.string.column_name, "A") + screen.getString(R.string.colon) + " "
				+ screen.getString(R.string.com_import_uniqueNumber)));
	}

	/**
	 * The publishers' how-to tells what the import reads: the data from row 1 on and 1 or 0 for
	 * yes or no; a sheet written so gives its publishers.
	 */
	@Test
	public void publishersSheetWrittenAsItsHowToTellsIsImported() throws Exception {
		PreferenceFragment screen = openImport(Screen.start());
		SettingsTest.click(screen, "prefImportHowTo");
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		String howTo = shadowOf(Screen.dialog()).getMessage().toString();
		assertTrue(howTo, howTo.contains("first worksheet") && howTo.contains("from row 1 on, without a row of column titles")
				&& howTo.contains("Elder;\n   1 for yes, 0 for no"));
		XlsxWorkbook book = new XlsxWorkbook();
		SheetInfo publishers = book.addNamedSheet("Sheet1");
		row(publishers, 1, 1, "Anna", "", "Smith", "", 0, 1, 0);
		row(publishers, 2, 2, "Ben", "", "Jones", "North", 0, 0, 1);
		File file = new File(PdfExportTest.context().getFilesDir(), "publishers.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.writeWorkbook(out);
		}
		shadowOf(screen.getActivity().getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		pick(screen, file);
		// Item 0 is chosen for the single sheet; its result below shows it is the publishers
		// import.
		Screen.dialog().getListView().setItemChecked(0, true);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		// The import finishes in the background, so the test waits for both rows.
		Screen.waitFor(() -> Screen.query("SELECT COUNT(*) FROM publishers").equals("2"));
		// Anna's 1 in the seventh column and Ben's 1 in the eighth come out as Servant and Elder.
		assertEquals("Anna Smith 1 0; Ben Jones 0 1", Screen.query("SELECT FirstName, LastName, Servant, Elder FROM publishers ORDER BY _id"));
	}

	@Test
	public void sheetOfAnotherNameIsImportedAsTheItemTheUserPicks() throws Exception {
		XlsxWorkbook book = new XlsxWorkbook();
		row(book.addNamedSheet("Sheet1"), 1, 20240904, "", 80);
		File file = new File(PdfExportTest.context().getFilesDir(), "meetings.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.writeWorkbook(out);
		}
		pick(openImport(Screen.start()), file);
		AlertDialog items = Screen.dialog();
		// Item 2 is checked; the attendance row below shows it is the attendance import.
		items.getListView().setItemChecked(2, true);
		items.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.waitFor(() -> !Screen.query("SELECT Attendance FROM attendance").isEmpty());
		assertEquals("80", Screen.query("SELECT Attendance FROM attendance"));
	}
}
