package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.date.DateUtils;
import app.ui.DateValue;

/**
 * The congregation file of the drawer, on reports and attendance entered through the app: its
 * options dialog, the ZIP file it writes in the export folder and the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CongregationFileTest {

	/** The month that lies the months before the last month reported (the month before today). */
	static DateValue last(int monthsBefore) {
		DateValue month = DateUtils.current();
		month.addMonths(-1 - monthsBefore);
		return month;
	}

	/** A report of 50 hours for the month, saved in the service report form. */
	static void report(long publisher, DateValue month) {
		ServiceDetailSave form = ServiceDetailSaveTest.open(publisher, month, true);
		ServiceDetailSaveTest.longPress(form.hoursPicker, 5);
		ServiceDetailSaveTest.save(form);
		assertTrue(form.isFinishing());
	}

	/**
	 * Opens the drawer's congregation file, checks the options (views of the dialog; the check
	 * boxes not given are cleared) and exports.
	 */
	static MainActivity start(int... options) {
		MainActivity main = Screen.start();
		DrawerJobsTest.click(main, -11);
		AlertDialog dialog = Screen.dialog();
		for (int box : new int[] {R.id.s88, R.id.contacts, R.id.serviceGroup}) {
			((android.widget.CompoundButton) dialog.findViewById(box)).setChecked(false);
		}
		for (int option : options) {
			((android.widget.CompoundButton) dialog.findViewById(option)).setChecked(true);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return main;
	}

	/**
	 * Exports with the options (start), waits for the file and gives its entries by name.
	 */
	static LinkedHashMap<String, byte[]> export(File folder, int... options) throws Exception {
		MainActivity main = start(options);
		File file = new File(folder, "Congregation_file_" + last(0).format("-") + ".zip");
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// the file takes a while on a loaded machine
		android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
		for (long end = System.currentTimeMillis() + 180_000; System.currentTimeMillis() < end
				&& (shadowOf(notifications).getAllNotifications().isEmpty() || toolbar.getSubtitle() != null); ) {
			Screen.settle();
		}
		assertEquals(main.getString(R.string.loc_CongregationFile), shadowOf(shadowOf(notifications).getAllNotifications().get(0))
				.getContentTitle());
		assertEquals(null, toolbar.getSubtitle());
		LinkedHashMap<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipFile zip = new ZipFile(file)) {
			for (ZipEntry entry : new ArrayList<>(java.util.Collections.list(zip.entries()))) {
				entries.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
			}
		}
		return entries;
	}

	/**
	 * Report sheets by service group, the publisher inactive for eight months with them, and the
	 * contacts; the options are kept for the next time.
	 */
	@Test
	public void sheetsByGroupWithTheInactiveAndTheContacts() throws Exception {
		report(PublisherSaveActivityTest.add(38, "Anna", "Smith", "North"), last(0));
		report(PublisherSaveActivityTest.add(38, "Ben", "Jones", null), last(8));
		File folder = PdfExportTest.settings();
		LinkedHashMap<String, byte[]> entries = export(folder, R.id.rm_active, R.id.pm_inactive, R.id.xlsx, R.id.contacts, R.id.serviceGroup);
		assertEquals("[Contact_details.xlsx, North/Anna Smith.xlsx, Without group/Ben Jones.xlsx]", entries.keySet().toString());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PdfExportTest.context());
		assertEquals("24 6 false false true true", prefs.getInt("Activity", 0) + " " + prefs.getInt("Inactives", 0) + " "
				+ prefs.getBoolean("UsePdf", true) + " " + prefs.getBoolean("UseS88", true) + " " + prefs.getBoolean("UseContacts", false)
				+ " " + prefs.getBoolean("ServiceGroup", false));
	}

	/**
	 * The sheets of a pioneer and a publisher who reported in two service years: a block a year
	 * under its heading, with its totals and the averages of its months reported; the months
	 * shared in the ministry marked, without notes.
	 */
	@Test
	public void sheetsSplitTheServiceYears() throws Exception {
		long anna = PublisherSaveActivityTest.add(38, "Anna", "Smith", null);
		long ben = PublisherSaveActivityTest.add(35, "Ben", "Jones", null);
		int year = DateUtils.yearOf(last(0).year, last(0).month);
		for (DateValue month : new DateValue[] {new DateValue(year - 1, 8, 1), new DateValue(year - 1, 10, 1), last(0)}) {
			report(anna, month);
			ServiceDetailSave form = ServiceDetailSaveTest.open(ben, month, true);
			form.bibleStudiesPicker.performClick();
			ServiceDetailSaveTest.save(form);
		}
		File folder = PdfExportTest.settings();
		LinkedHashMap<String, byte[]> entries = export(folder, R.id.rm_active, R.id.xlsx);
		for (String name : new String[] {"Anna Smith", "Ben Jones"}) {
			File file = new File(folder, name + ".xlsx");
			java.nio.file.Files.write(file.toPath(), entries.get(name + ".xlsx"));
			String month = name.startsWith("A") ? "|Yes||Regular pioneer|50|" : "|Yes|1|Shared in ministry||";
			String header = "|Ministry|Bible studies|Pioneer|Hours|Notes";
			assertEquals(java.util.List.of(year - 1 + "-" + year + header, "September" + month, "November" + month, "Summary|||||",
					"Average per month|||||", year + "-" + (year + 1) + header,
					app.text.StringUtils.getMonthName(PdfExportTest.context(), last(0).month) + month,
					"Summary|||||"), ReportSheetsTest.rows(file, 6).subList(2, 10));
			String xml = ReportSheetsTest.sheetXml(file);
			for (String formula : new String[] {"COUNTA(B6:B7)", "C8/2", "COUNTA(B12:B12)", "SUM(C12:C12)"}) {
				assertTrue(xml, xml.contains("<f>" + formula + "</f>"));
			}
		}
	}

	/**
	 * S-21 cards and, with UseS88, the S-88 filled with the weekend meetings of the last month.
	 */
	@Test
	public void s88HoldsTheLastMonthsWeekendMeetings() throws Exception {
		report(PublisherSaveActivityTest.add(38, "Anna", "Smith", null), last(0));
		report(PublisherSaveActivityTest.add(38, "Ben", "Jones", null), last(8));
		DateValue month = last(0);
		for (int day : new int[] {7, 14}) {
			Intent intent = new Intent(PdfExportTest.context(), AttendanceDetailSave.class).putExtra("Year", month.year)
					.putExtra("Month", month.month).putExtra("Day", day).putExtra("Meeting", 1);
			AttendanceDetailSave meeting = Robolectric.buildActivity(AttendanceDetailSave.class, intent).setup().get();
			meeting.numberField.setText(day == 7 ? "80" : "91");
			meeting.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_save));
			assertTrue(meeting.isFinishing());
		}
		// a form with Service Year_4: fields n-Meeting_m, the weekend's second year is column 4, m counts from September
		String m = String.valueOf(month.month >= 8 ? month.month - 7 : month.month + 5);
		String[] fields = {"Service Year_4", "4-Meeting_" + m, "4-Attendance_" + m, "4-Average_" + m, "4-Average_Total"};
		File folder = PdfExportTest.settings("prefExportS21File", PdfExportTest.s21Form("s21.pdf").getPath(), "prefExportS88File",
				PdfExportTest.form("s88.pdf", fields).getPath());
		LinkedHashMap<String, byte[]> entries = export(folder, R.id.rm_last, R.id.pm_active, R.id.pdf, R.id.s88);
		int year = DateUtils.yearOf(month.year, month.month) + 1;
		// a card file for each service year of the six months
		String cards = "";
		for (int y = DateUtils.yearOf(last(5).year, last(5).month) + 1; y <= year; y++) {
			cards += "Anna Smith_" + y + ".pdf, ";
		}
		assertEquals("[" + cards + "S88_" + year + ".pdf]", entries.keySet().toString());
		AcroFields s88 = new PdfReader(entries.get("S88_" + year + ".pdf")).getAcroFields();
		assertEquals(year + " 2 171 86 86", s88.getField(fields[0]) + " " + s88.getField(fields[1]) + " " + s88.getField(fields[2]) + " "
				+ s88.getField(fields[3]) + " " + s88.getField(fields[4]));
	}

	/**
	 * S-21 cards without an S-21 form in the settings: the user is told, and no file is written.
	 */
	@Test
	public void cardsWithoutAnS21FormWriteNoFile() {
		File folder = PdfExportTest.settings();
		MainActivity main = start(R.id.pdf);
		Screen.waitFor(() -> main.getString(R.string.pdf_notDefined).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		Screen.settle();
		assertEquals(null, ((android.widget.Toolbar) main.findViewById(R.id.toolbar)).getSubtitle());
		assertTrue(folder.list() == null || folder.list().length == 0);
	}
}
