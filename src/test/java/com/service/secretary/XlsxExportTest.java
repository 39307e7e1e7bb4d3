package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import app.sheet.RowBuilder;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;
import app.ui.DateValue;

/**
 * The spreadsheet exports, from the app's start, on data entered through the app, read back
 * from the file written.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsxExportTest {

	static RowBuilder row(SheetInfo sheet, int number) {
		for (RowBuilder row : sheet.rows) {
			if (row.rowNumber == number) {
				return row;
			}
		}
		return null;
	}

	/** The pioneer's report card of the reports tab: a row a month, the hours, the total. */
	@Test
	public void exportsAPublishersReportCard() throws Exception {
		File folder = PdfExportTest.settings();
		long anna = PublisherDetailActivityTest.addPioneer();
		MainActivity main = Screen.start();
		DateValue month = main.reportPeriod.copy();
		Bundle data = new Bundle();
		data.putLong("_id", anna);
		month.writeTo(data);
		PublisherDetailActivityTest.report(ServiceDetailSave.createIntent(main, data, true), 3, 2);
		PublisherDetailActivity detail = PublisherDetailActivityTest.openFromDrawer(main, anna);
		detail.pagerAdapter.pager.setCurrentItem(1);
		Screen.settle();

		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
		// the tab shows every month reported (option 10): the file is named without a year
		File file = new File(folder, "Anna Smith.xlsx");
		PdfExportTest.waitForNotification(file);

		XlsxWorkbook workbook = new XlsxWorkbook();
		assertTrue(workbook.readFromPath(file.getPath()));
		SheetInfo sheet = workbook.worksheets.get(0);
		assertEquals("Anna Smith", row(sheet, 1).getString(0));
		assertEquals("Hours", row(sheet, 5).getString(4));
		// the service year's heading row, then the month reported: shared in the ministry, 30:30 h
		assertEquals("Service year", row(sheet, 6).getString(0));
		assertEquals(app.text.StringUtils.getMonthName(detail, month.month), row(sheet, 7).getString(0));
		assertEquals(detail.getString(android.R.string.yes), row(sheet, 7).getString(1));
		assertEquals("Regular pioneer", row(sheet, 7).getString(3));
		assertEquals("30.5", row(sheet, 7).getString(4));
		assertEquals("Summary", row(sheet, 8).getString(0));
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
			String xml = new String(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), "UTF-8");
			assertTrue(xml, xml.contains("<f>SUM(E6:E7)</f>"));
		}
	}
}
