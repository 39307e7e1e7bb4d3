package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sheet.RowBuilder;
import app.sheet.XlsxWorkbook;
import app.ui.DateValue;

/**
 * The sheets of several rows: the attendance of a service year, and the month's reports of
 * several publishers; from the app's start, on data entered through the app, read back from the
 * file written.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSheetsTest {

	/**
	 * The file's rows, each as its first cells' texts joined by "|".
	 */
	static List<String> rows(File file, int columns) throws Exception {
		XlsxWorkbook workbook = new XlsxWorkbook();
		assertTrue(file.getPath(), workbook.readFromPath(file.getPath()));
		List<String> rows = new ArrayList<>();
		for (RowBuilder row : workbook.worksheets.get(0).rows) {
			List<String> texts = new ArrayList<>();
			for (int i = 0; i < columns; i++) {
				texts.add(row.getString(i));
			}
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	static String sheetXml(File file) throws Exception {
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
			return new String(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Waits for the count of notifications; gives the last one's title and text, that name the file.
	 */
	static String notified(Context context, int count) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Screen.waitFor(() -> shadowOf(manager).size() == count);
		Screen.settle();
		List<Notification> all = shadowOf(manager).getAllNotifications();
		Bundle extras = all.get(all.size() - 1).extras;
		return extras.getString(Notification.EXTRA_TITLE) + "_" + extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void exportsTheAttendanceByMeetingAndByMonth() throws Exception {
		File folder = PdfExportTest.settings();
		AttendanceTest attendance = new AttendanceTest();
		attendance.start();
		attendance.recordMonths();
		AttendanceListActivity list = attendance.list;
		DateValue year = list.pager.filter;

		// a row a meeting (the list's option), under the title of each meeting, with the totals
		Screen.menu(list, R.id.menu_export);
		String name = notified(list, 1);
		assertEquals("Attendance report_" + year.getTitle(list), name);
		List<String> rows = rows(new File(folder, name + ".xlsx"), 4);
		assertEquals("Day||Attendance|Date", rows.get(2));
		assertTrue(rows.toString(), rows.contains(attendance.second.getTitle(list) + " Weekend|||"));
		assertTrue(rows.toString(), rows.contains("2||131|14"));
		assertTrue(rows.toString(), rows.contains("Total||190|"));
		assertTrue(rows.toString(), rows.contains("Average||95|"));
		assertTrue(rows.toString(), rows.contains("Total||241|"));
		assertTrue(rows.toString(), rows.contains("Average||121|"));

		// the months added up, with the averages as formulas and a totals row
		Screen.menu(list, R.id.menu_attendance_each_meeting);
		Screen.menu(list, R.id.menu_export);
		name = notified(list, 2);
		assertEquals("Attendance report_" + year.serviceYearText(), name);
		File file = new File(folder, name + ".xlsx");
		rows = rows(file, 7);
		assertEquals("|Midweek|||Weekend||", rows.get(2));
		assertEquals("Month|Meetings|Attendance|Average|Meetings|Attendance|Average", rows.get(3));
		int row = rows.indexOf(app.text.StringUtils.getMonthName(list, attendance.first.month) + "|2|190||1|120|");
		assertEquals(rows.toString(), (attendance.first.month + 4) % 12 + 4, row);
		assertEquals("Total||||||", rows.get(16));
		String xml = sheetXml(file);
		assertTrue(xml, xml.contains("<f>C" + (row + 2) + "/B" + (row + 2) + "</f>"));
		assertTrue(xml, xml.contains("<f>SUM(F5:F17)</f>"));
	}

	/**
	 * A row a meeting over the list's service year: the blocks named by their month, the file and
	 * its subtitle by the service year, a meeting not held (0) left out as the card leaves it; the
	 * service year before goes to a file of its own.
	 */
	@Test
	public void exportsTheMeetingsOfEachServiceYear() throws Exception {
		File folder = PdfExportTest.settings();
		AttendanceTest attendance = new AttendanceTest();
		attendance.start();
		attendance.recordMonths();
		attendance.record(AttendanceTest.day(attendance.first, 16), 0, "0");
		DateValue before = AttendanceTest.day(attendance.first, 2);
		before.addMonths(-12);
		attendance.record(before, 0, "77");
		AttendanceListActivity list = attendance.list;
		String year = "Service year " + list.pager.filter.serviceYearText();
		Screen.menu(list, R.id.menu_export);
		assertEquals("Attendance report_" + year, notified(list, 1));
		List<String> rows = rows(new File(folder, "Attendance report_" + year + ".xlsx"), 4);
		assertEquals(year + "|||", rows.get(1));
		int block = rows.indexOf(attendance.first.getTitle(list) + " Midweek|||");
		assertEquals("[1||90|2, 2||100|9, Total||190|, Average||95|]", rows.subList(block + 1, block + 5).toString());
		assertTrue(rows.toString(), rows.contains(attendance.second.getTitle(list) + " Midweek|||"));

		Screen.menu(list, R.id.menu_previous);
		Screen.menu(list, R.id.menu_export);
		year = "Service year " + before.serviceYearText();
		assertEquals("Attendance report_" + year, notified(list, 2));
		assertEquals("[" + year + "|||, Day||Attendance|Date, " + before.getTitle(list) + " Midweek|||, 1||77|2]",
				rows(new File(folder, "Attendance report_" + year + ".xlsx"), 4).subList(1, 5).toString());
	}

	@Test
	public void exportsTheMonthsReportsOfThePioneers() throws Exception {
		File folder = PdfExportTest.settings();
		long anna = PublisherDetailActivityTest.addPioneer();
		PublisherSaveActivity form = PublisherSaveActivityTest.open(1);
		form.firstNameText.setText("Ben");
		form.lastNameText.setText("Jones");
		form.setPioneer(2);
		long ben = PublisherSaveActivityTest.save(form);
		MainActivity main = Screen.start();
		DateValue month = main.reportPeriod.copy();
		Bundle data = new Bundle();
		month.writeTo(data);
		data.putLong("_id", anna);
		PublisherDetailActivityTest.report(ServiceDetailSave.createIntent(main, data, true), 3, 2);
		data.putLong("_id", ben);
		PublisherDetailActivityTest.report(ServiceDetailSave.createIntent(main, data, true), 2, 0);

		// the drawer's activity analysis: the regular pioneers who reported, to one sheet
		DrawerJobsTest.click(main, -4);
		Intent intent = shadowOf(main).getNextStartedActivity();
		PublisherListActivity list = Robolectric.buildActivity(PublisherListActivity.class, intent).setup().get();
		Screen.settle();
		list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
		String name = notified(list, 1);
		assertEquals("Analysis report_" + month.getTitle(list), name);
		File file = new File(folder, name + ".xlsx");
		List<String> rows = rows(file, 6);
		assertEquals("Publisher|Pioneer|Hours|LDC hours|School hours|Hours with credit", rows.get(2));
		assertEquals("Anna Smith|Regular pioneer|30.5|||30", rows.get(3));
		assertEquals("Ben Jones|Regular pioneer|20|||20", rows.get(4));
		assertEquals("Total|||||", rows.get(5));
		assertEquals("Average|||||", rows.get(6));
		String xml = sheetXml(file);
		assertTrue(xml, xml.contains("<f>SUM(C6:C7)</f>"));
		assertTrue(xml, xml.contains("<f>C8/2</f>"));
		assertTrue(xml, xml.contains("<f>SUM(F6:F7)</f>"));
	}

	/** All the month's publishers listed (no filter): one without a report gets no kind of report. */
	@Test
	public void leavesTheKindOfAnUnreportedPublisherEmpty() throws Exception {
		File folder = PdfExportTest.settings();
		PublisherSaveActivityTest.add(0, "Ben", "Jones", null);
		MainActivity main = Screen.start();
		DrawerJobsTest.click(main, -15);
		PublisherListActivity list = Robolectric.buildActivity(PublisherListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Screen.settle();
		Screen.menu(list, R.id.menu_export);
		assertEquals("Ben Jones|||||", rows(new File(folder, notified(list, 1) + ".xlsx"), 6).get(3));
	}

	/**
	 * The sheet library reads a workbook written elsewhere (a drawing's links before the drawing,
	 * a date cell, a double underline, frozen panes) and writes it back with its panes.
	 */
	@Test
	public void readsAnotherWorkbookAndWritesItBackWithItsPanes() throws Exception {
		File file = new File(PdfExportTest.context().getCacheDir(), "other.xlsx");
		String[][] parts = {{"xl/workbook.xml", "<workbook><sheets><sheet name=\"Data\" sheetId=\"1\"/></sheets></workbook>"},
				{"xl/styles.xml", "<styleSheet><fonts count=\"1\"><font><u val=\"double\"/></font></fonts></styleSheet>"},
				{"xl/drawings/_rels/drawing1.xml.rels", "<Relationships/>"}, {"xl/drawings/drawing1.xml", "<xdr:wsDr/>"},
				{"xl/worksheets/sheet1.xml", "<worksheet><sheetViews><sheetView workbookViewId=\"0\"><pane xSplit=\"1\" ySplit=\"2\" "
						+ "topLeftCell=\"B3\" activePane=\"bottomRight\" state=\"frozen\"/></sheetView></sheetViews>"
						+ "<sheetData><row r=\"1\"><c r=\"A1\" t=\"d\"><v>2024-03-15T14:30:00Z</v></c></row></sheetData></worksheet>"}};
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
			for (String[] part : parts) {
				zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
				zip.write(part[1].getBytes("UTF-8"));
			}
		}
		XlsxWorkbook workbook = new XlsxWorkbook();
		assertTrue(workbook.readFromPath(file.getPath()));
		RowBuilder row = workbook.worksheets.get(0).rows.get(0);
		assertEquals(row.getDate(0).getTime() / 1000, row.getInt(0, 0));
		assertTrue(workbook.fonts.get(0).underline);
		workbook.writeWorkbook(new java.io.FileOutputStream(file));
		String xml = sheetXml(file);
		assertTrue(xml, xml.contains("<pane xSplit=\"1.0\" ySplit=\"2.0\" topLeftCell=\"B3\" activePane=\"bottomRight\" state=\"frozen\""));
	}
}
