/*
 * End-to-end tests of the PDF exports. Each test enters reports through the app's own forms,
 * builds a small AcroForm with the com.lowagie library, and stores in the default preferences the
 * export folder, the form's path and the advice flag. It then starts the main screen on September
 * 2024 from a saved state and runs an export from the drawer, the publisher list's menu or a
 * publisher's menu. Each test waits for the written file and its single notification, then reads
 * the filled fields back with PdfReader. Tests that expect no file check instead for a dialog, a
 * share chooser or a toast.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RadioCheckField;
import com.lowagie.text.pdf.TextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.preferences.SettingsPreferenceBase;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The PDF exports, from the app's start, on data entered through the app: the S-1 (its standard
 * text and its form) and the S-21 cards (the S-88: CongregationFileTest). The forms are small AcroForm PDFs made here
 * with the fields the code asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A PDF form with a text field of each name in texts and a check box of each in boxes.
	 */
	static File form(String name, String[] texts, String... boxes) throws Exception {
		// The form is written to the app's files directory, and it is the export that reads it as
		// its input.
		File file = new File(context().getFilesDir(), name);
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
		document.open();
		// The paragraph gives the page content, because the library refuses to close a document
		// that has no pages.
		document.add(new Paragraph(name));
		// Fields are stacked downward from y = 800, each 12 points high and spaced 14 apart. For
		// example, two text fields take 788 to 800 and 774 to 786, and the first check box then
		// takes 760 to 772 at x 320 to 332.
		int y = 800;
		for (String text : texts) {
			writer.addAnnotation(new TextField(writer, new Rectangle(40, y - 12, 300, y), text).getTextField());
			y -= 14;
		}
		for (String box : boxes) {
			// Each check box's on value is Yes, which is what a ticked box reads back as; an
			// unticked one reads Off.
			writer.addAnnotation(new RadioCheckField(writer, new Rectangle(320, y - 12, 332, y), box, "Yes").getFullField());
			y -= 14;
		}
		document.close();
		return file;
	}

	static AcroFields read(File file) throws Exception {
		return new PdfReader(file.getPath()).getAcroFields();
	}

	/**
	 * The export folder and the form files of the settings; the forms' print advice agreed to.
	 */
	static File settings(String... keysAndFiles) {
		// The export folder lives in the cache directory and is only named here; this helper does
		// not create it.
		File folder = new File(context().getCacheDir(), "exports");
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putString("prefExportXlsFolder", folder.getPath()).putBoolean(SettingsPreferenceBase.RECOMMENDED_FORM, true);
		// Arguments come as key and value pairs: an odd count makes keysAndFiles[i + 1] throw.
		// With no arguments, only the folder and the advice flag are stored.
		for (int i = 0; i < keysAndFiles.length; i += 2) {
			editor.putString(keysAndFiles[i], keysAndFiles[i + 1]);
		}
		editor.commit();
		return folder;
	}

	/**
	 * Waits for the file and the notification that tells it.
	 */
	static void waitForNotification(File file) {
		// Both conditions are needed: a file with content, and exactly one notification posted, so
		// a second export would not count here.
		Screen.waitFor(() -> file.length() > 0 && shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size() == 1);
		Screen.settle();
	}

	/**
	 * A regular pioneer's report of September 2024 entered in the service report form: 50 hours,
	 * one Bible study.
	 */
	static long pioneerReport(String group) {
		long pioneer = PublisherSaveActivityTest.add(38, "Anna", "Smith", group);
		// Month 8 is September counted from 0, the same number startOnSeptember2024 puts in the
		// saved state.
		ServiceDetailSave report = ServiceDetailSaveTest.open(pioneer, 8, true);
		// Per the method's comment, this long press gives 50 hours and the single click on the
		// Bible studies picker gives one study.
		ServiceDetailSaveTest.longPress(report.hoursPicker, 5);
		report.bibleStudiesPicker.performClick();
		ServiceDetailSaveTest.save(report);
		// The form closes itself after a valid save, so a still-open form would mean the report
		// was not stored.
		assertTrue(report.isFinishing());
		return pioneer;
	}

	/**
	 * The app on September 2024, the month it shows restored as after a restart.
	 */
	static MainActivity startOnSeptember2024() {
		Bundle state = new Bundle();
		state.putInt("Year", 2024);
		state.putInt("Month", 8);
		// Passing the Bundle to setup makes the activity restore Year and Month as saved state, so
		// it opens on that month and not on today's.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		Screen.settle();
		return activity;
	}

	/**
	 * The standard S-1's dialog, once the export's thread has shown it.
	 */
	static AlertDialog s1Dialog(MainActivity main) {
		String title = main.getString(R.string.loc_S1) + " September 2024";
		// The export's thread shows the dialog, so the test polls until the latest dialog carries
		// the S-1 title for September 2024. An earlier dialog with another title is ignored.
		Screen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle())));
		return Screen.dialog();
	}

	@Test
	public void standardS1SharesTheMonthsTotalsAsText() {
		pioneerReport(null);
		MainActivity main = startOnSeptember2024();
		// This drawer job, reached through the number -10, is expected to bring up the standard
		// S-1 dialog.
		DrawerJobsTest.click(main, -10);
		s1Dialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.settle();
		// Other activities may start before the share chooser, so started intents are drained
		// until the first ACTION_CHOOSER. The shared text is read from the intent the chooser
		// wraps.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(main).getNextStartedActivity();
		}
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(main.getString(R.string.loc_S1) + " September 2024\n"
				+ main.getString(R.string.loc_Publishers_active_plural) + ": 1\n"));
		assertTrue(text, text.endsWith("Regular pioneers\nReports: 1\nHours: 50\nBible studies: 1"));
	}

	@Test
	public void s1FormIsFilledWithTheMonthsTotalsAndTheCongregation() throws Exception {
		pioneerReport(null);
		Context c = context();
		// The field names come from the same string resources the export reads, so the form
		// matches whatever the resources hold.
		int[] fields = {R.string.s1_2023_CongregationName, R.string.s1_2023_MonthYear, R.string.s1_2023_ActivePublishers,
				R.string.s1_2023_RegularReporting, R.string.s1_2023_RegularHours, R.string.s1_2023_RegularBibleStudies,
				R.string.s1_2023_PublishersReporting};
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = c.getString(fields[i]);
		}
		File folder = settings("prefExportS1File", form("s1.pdf", names).getPath(), "prefExportS1ConfCongregationName", "Central");
		MainActivity main = startOnSeptember2024();
		DrawerJobsTest.click(main, -9);
		// The output is named by year and month, here 2024-09-S1.pdf, and is written into the
		// export folder.
		File output = new File(folder, "2024-09-S1.pdf");
		waitForNotification(output);
		AcroFields s1 = read(output);
		assertEquals("Central", s1.getField(names[0]));
		assertEquals("September 2024", s1.getField(names[1]));
		// Read in order: 1 active publisher, 1 regular pioneer reporting, 50 hours, 1 Bible study,
		// and 0 publishers reporting, since Anna reports as a regular pioneer.
		assertEquals("1 1 50 1 0", s1.getField(names[2]) + " " + s1.getField(names[3]) + " " + s1.getField(names[4]) + " "
				+ s1.getField(names[5]) + " " + s1.getField(names[6]));
	}

	@Test
	public void aFormWithoutTheS1sFieldsFallsBackToTheStandardText() throws Exception {
		// The form has a single field named Total, none of which the S-1 asks for.
		File folder = settings("prefExportS1File", form("other.pdf", new String[] {"Total"}).getPath());
		MainActivity main = startOnSeptember2024();
		DrawerJobsTest.click(main, -9);
		// The export falls back to the standard text dialog and writes no file.
		s1Dialog(main);
		assertFalse(new File(folder, "2024-09-S1.pdf").exists());
	}

	/**
	 * A 2023 S-21 form: the fields of its header and of September (ActivityLabels).
	 */
	static File s21Form(String name) throws Exception {
		Context c = context();
		// The header texts are the name, the service year, September's remarks and the total
		// hours. ActivityLabels.buildKey(8, n) gives the keys of September's fields, and the form
		// has seven text fields and five boxes in all.
		String[] texts = {c.getString(R.string.s21_2023_Name), c.getString(R.string.s21_2023_ServiceYear),
				c.getString(R.string.s21_2023_RemarksSeptember), c.getString(R.string.s21_2023_TotalHours),
				app.report.ActivityLabels.buildKey(8, 1), app.report.ActivityLabels.buildKey(8, 3), app.report.ActivityLabels.buildKey(8, 4)};
		return form(name, texts, c.getString(R.string.s21_2023_Male), c.getString(R.string.s21_2023_Elder),
				c.getString(R.string.s21_2023_RegularPioneer), app.report.ActivityLabels.buildKey(8, 0), app.report.ActivityLabels.buildKey(8, 2));
	}

	/**
	 * The S-21 cards of the group chosen in the publisher list (its menu): one file of the group's
	 * cards, the n-th card's fields under "n.".
	 */
	@Test
	public void s21CardsOfAGroupHoldEachPublishersYear() throws Exception {
		// Anna is put in North by pioneerReport. Ben is moved into North and Cleo is moved and
		// disabled with SQL, so neither goes through the forms' checks.
		pioneerReport("North");
		long ben = PublisherSaveActivityTest.add(35, "Ben", "Jones", null);
		long north = Long.parseLong(Screen.query("SELECT _id FROM publishers_groups WHERE Name = 'North'"));
		Screen.query("UPDATE publishers SET idGroup = ? WHERE _id = ?", north, ben);
		long cleo = PublisherSaveActivityTest.add(0, "Cleo", "Brown", null);
		Screen.query("UPDATE publishers SET idGroup = ?, Disabled = 1 WHERE _id = ?", north, cleo);
		File folder = settings("prefExportS21File", s21Form("s21.pdf").getPath());
		MainActivity main = startOnSeptember2024();
		DrawerJobsTest.click(main, -5);
		PublisherListActivity list = PublisherListActivityTest.open(shadowOf(main).getNextStartedActivity());
		for (int i = 0; i < list.groups.size(); i++) {
			if ("North".equals(list.groups.get(i).name)) {
				list.spinnerAdapter.spinner.setSelection(i);
			}
		}
		Screen.settle();
		Screen.menu(list, R.id.menu_s21);
		// The file is named after the group and the service year; September 2024 falls in service
		// year 2025.
		File file = new File(folder, "North_2025.pdf");
		waitForNotification(file);
		AcroFields cards = read(file);
		Context c = context();
		// Anna's first card reads 50 in buildKey(8, 3) and 1 in buildKey(8, 1). Her September box
		// and the regular pioneer box are ticked, and her total is 50.
		assertEquals("Anna Smith 2025 50 1 Yes Yes 50", cards.getField("1." + c.getString(R.string.s21_2023_Name)) + " "
				+ cards.getField("1." + c.getString(R.string.s21_2023_ServiceYear)) + " "
				+ cards.getField("1." + app.report.ActivityLabels.buildKey(8, 3)) + " "
				+ cards.getField("1." + app.report.ActivityLabels.buildKey(8, 1)) + " "
				+ cards.getField("1." + app.report.ActivityLabels.buildKey(8, 0)) + " "
				+ cards.getField("1." + c.getString(R.string.s21_2023_RegularPioneer)) + " "
				+ cards.getField("1." + c.getString(R.string.s21_2023_TotalHours)));
		// Ben's second card has Male and Elder ticked, while the September box that is Yes on
		// Anna's card reads Off on his, since he has no report.
		assertEquals("Ben Jones Yes Yes Off", cards.getField("2." + c.getString(R.string.s21_2023_Name)) + " "
				+ cards.getField("2." + c.getString(R.string.s21_2023_Male)) + " "
				+ cards.getField("2." + c.getString(R.string.s21_2023_Elder)) + " "
				+ cards.getField("2." + app.report.ActivityLabels.buildKey(8, 0)));
		// the disabled one: no card of North's; the only card (fields unnumbered) of the list's disabled
		assertEquals(null, cards.getField("3." + c.getString(R.string.s21_2023_Name)));
		// The last spinner entry is taken to be the list of disabled publishers, whose file is
		// named after the com_disabled_plural string.
		list.spinnerAdapter.spinner.setSelection(list.groups.size() - 1);
		Screen.settle();
		Screen.menu(list, R.id.menu_s21);
		// This export's notification is awaited through ReportSheetsTest.notified with 2 before
		// its file is read.
		ReportSheetsTest.notified(list, 2);
		cards = read(new File(folder, c.getString(R.string.com_disabled_plural) + "_2025.pdf"));
		assertEquals("Cleo Brown", cards.getField(c.getString(R.string.s21_2023_Name)));
	}

	/**
	 * The S-21 cards of the whole congregation shown in the publisher list: every publisher listed,
	 * each with the reports of the month's service year only.
	 */
	@Test
	public void s21CardsOfTheCongregationHoldEveryPublisherListed() throws Exception {
		long anna = pioneerReport(null);
		// An August report, month 7, belongs to the service year before September's. Anna's total
		// of 50 shows that its hours are left out.
		ServiceDetailSave august = ServiceDetailSaveTest.open(anna, 7, true);
		ServiceDetailSaveTest.longPress(august.hoursPicker, 3);
		ServiceDetailSaveTest.save(august);
		PublisherSaveActivityTest.add(35, "Ben", "Jones", "North");
		// the form picked as a document (read through a ParcelFileDescriptor)
		File folder = settings("prefExportS21Uri", android.net.Uri.fromFile(s21Form("s21.pdf")).toString());
		MainActivity main = startOnSeptember2024();
		DrawerJobsTest.click(main, -5);
		PublisherListActivity list = PublisherListActivityTest.open(shadowOf(main).getNextStartedActivity());
		for (int i = 0; i < list.groups.size(); i++) {
			// The spinner entry whose id is -2 is taken to be the whole congregation, and its name
			// also names the output file.
			if (list.groups.get(i).id == -2) {
				list.spinnerAdapter.spinner.setSelection(i);
			}
		}
		Screen.settle();
		Screen.menu(list, R.id.menu_s21);
		File file = new File(folder, list.getSelectedGroup().name + "_2025.pdf");
		waitForNotification(file);
		AcroFields cards = read(file);
		String name = context().getString(R.string.s21_2023_Name);
		// Two cards hold Anna and Ben, and the third card's name field reads null, so no third
		// card was written.
		assertEquals("Anna Smith 50 Ben Jones null", cards.getField("1." + name) + " "
				+ cards.getField("1." + context().getString(R.string.s21_2023_TotalHours)) + " " + cards.getField("2." + name)
				+ " " + cards.getField("3." + name));
	}

	static android.net.Uri card(MainActivity main, long group, File form, File folder) throws Exception {
		// The database is opened directly, and it is closed in finally even when the assertion or
		// the export throws.
		app.report.AppDatabase db = new app.report.AppDatabase(main, true);
		db.open();
		try (android.database.Cursor cursor = db.queryPublisher(group, true)) {
			// The cursor must be on its first row before createS21 reads the publishers from it.
			assertTrue(cursor.moveToFirst());
			// createS21 is called directly, with the form and the output folder each wrapped in an
			// ExportFolder. It returns the written file's Uri, or null when it refuses the form.
			return app.date.DateUtils.createS21(main, group, "North", main.reportPeriod, 0, cursor, new files.ExportFolder(form.getPath()),
					new files.ExportFolder(folder.getPath()), false);
		} finally {
			db.close();
		}
	}

	/**
	 * One publisher's S-21 card, from the menu of the publisher opened on the drawer.
	 */
	@Test
	public void s21CardOfAPublisherFromItsScreen() throws Exception {
		long anna = PublisherDetailActivityTest.addPioneer();
		ServiceDetailSave report = ServiceDetailSaveTest.open(anna, 8, true);
		ServiceDetailSaveTest.longPress(report.hoursPicker, 5);
		ServiceDetailSaveTest.save(report);
		File folder = settings("prefExportS21File", s21Form("s21.pdf").getPath());
		PublisherDetailActivity detail = PublisherDetailActivityTest.openFromDrawer(startOnSeptember2024(), anna);
		Screen.menu(detail, R.id.menu_s21);
		// A single publisher's file is named after the full name and the service year, and its
		// fields carry no number prefix.
		File file = new File(folder, "Anna Smith_2025.pdf");
		waitForNotification(file);
		Context c = context();
		AcroFields card = read(file);
		assertEquals("Anna Smith 2025 50 Yes", card.getField(c.getString(R.string.s21_2023_Name)) + " "
				+ card.getField(c.getString(R.string.s21_2023_ServiceYear)) + " " + card.getField(c.getString(R.string.s21_2023_TotalHours))
				+ " " + card.getField(c.getString(R.string.s21_2023_RegularPioneer)));
	}

	@Test
	public void aFormIsWrittenOnceThePrintAdviceIsAgreedTo() throws Exception {
		long anna = PublisherDetailActivityTest.addPioneer();
		File folder = settings("prefExportS21File", s21Form("s21.pdf").getPath());
		// Removing the flag brings back the print advice dialog that the settings helper had
		// agreed to.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().remove(SettingsPreferenceBase.RECOMMENDED_FORM).commit();
		PublisherDetailActivity detail = PublisherDetailActivityTest.openFromDrawer(startOnSeptember2024(), anna);
		Screen.menu(detail, R.id.menu_s21);
		AlertDialog advice = Screen.dialog();
		assertEquals(context().getString(R.string.pdf_prefExportConfTitle), shadowOf(advice).getTitle());
		File file = new File(folder, "Anna Smith_2025.pdf");
		// Until the advice is accepted nothing is written.
		assertFalse(file.exists());
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		waitForNotification(file);
		assertTrue(file.delete());
		// Once the advice is accepted, a second export writes the file again without showing a new
		// dialog, so the latest dialog is still the same object.
		Screen.menu(detail, R.id.menu_s21);
		Screen.waitFor(() -> file.length() > 0);
		assertTrue(advice == Screen.dialog());
	}

	@Test
	public void aPdfThatIsNotAnS21IsRefusedAndNothingIsWritten() throws Exception {
		pioneerReport("North");
		long north = Long.parseLong(Screen.query("SELECT _id FROM publishers_groups WHERE Name = 'North'"));
		// Called with no pairs, only the export folder and the advice flag are set.
		File folder = settings();
		MainActivity main = startOnSeptember2024();
		// A form whose only field is Name is not recognized as an S-21, so card gets null, no file
		// is written, and a toast says so.
		assertEquals(null, card(main, north, form("other.pdf", new String[] {"Name"}), folder));
		assertFalse(new File(folder, "North_2025.pdf").exists());
		assertEquals(main.getString(R.string.pdf_notRecognized_title), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
