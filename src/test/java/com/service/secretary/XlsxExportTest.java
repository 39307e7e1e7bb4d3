package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	/**
	 * Anna's report of the month (30:30 h), then the card of her reports tab exported (the tab
	 * shows every month reported, option 10: the file is named without a year) and read back.
	 */
	static SheetInfo exportCard(MainActivity main, long anna, File file) throws Exception {
		Bundle data = new Bundle();
		data.putLong("_id", anna);
		main.reportPeriod.writeTo(data);
		PublisherDetailActivityTest.report(ServiceDetailSave.createIntent(main, data, true), 3, 2);
		PublisherDetailActivity detail = PublisherDetailActivityTest.openFromDrawer(main, anna);
		detail.pagerAdapter.pager.setCurrentItem(1);
		Screen.settle();
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
		PdfExportTest.waitForNotification(file);
		XlsxWorkbook workbook = new XlsxWorkbook();
		assertTrue(workbook.readFromPath(file.getPath()));
		return workbook.worksheets.get(0);
	}

	/** The pioneer's report card of the reports tab: a row a month, the hours, the total. */
	@Test
	public void exportsAPublishersReportCard() throws Exception {
		File folder = PdfExportTest.settings();
		long anna = PublisherDetailActivityTest.addPioneer();
		MainActivity main = Screen.start();
		DateValue month = main.reportPeriod.copy();
		SheetInfo sheet = exportCard(main, anna, new File(folder, "Anna Smith.xlsx"));
		assertEquals("Anna Smith", row(sheet, 1).getString(0));
		// the months of the reports, not the service year of the month shown
		assertEquals(month.format() + " - " + month.format(), row(sheet, 2).getString(0));
		assertEquals("Anna Smith_" + month.format() + " - " + month.format(), ReportSheetsTest.notified(main, 1));
		assertEquals("Hours", row(sheet, 5).getString(4));
		// the month reported: shared in the ministry, 30:30 h
		assertEquals(app.text.StringUtils.getMonthName(main, month.month), row(sheet, 6).getString(0));
		assertEquals("Yes", row(sheet, 6).getString(1));
		assertEquals("Regular pioneer", row(sheet, 6).getString(3));
		assertEquals("30.5", row(sheet, 6).getString(4));
		assertEquals("Summary", row(sheet, 7).getString(0));
		assertTrue(ReportSheetsTest.sheetXml(new File(folder, "Anna Smith.xlsx")).contains("<f>SUM(E6:E6)</f>"));
	}

	/**
	 * The device's documents provider as the folder picker gives a folder: a document tree over a
	 * folder of the app's cache, its files named by their document ids.
	 */
	public static class Documents extends ContentProvider {
		static File root;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String name : root.list()) {
				cursor.addRow(new Object[] {name, name});
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Uri folder = extras.getParcelable(DocumentsContract.EXTRA_URI);
			Bundle made = new Bundle();
			made.putParcelable(DocumentsContract.EXTRA_URI,
					DocumentsContract.buildDocumentUriUsingTree(folder, extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
			return made;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(root, DocumentsContract.getDocumentId(uri)),
					ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * To a folder picked in the settings (a document tree, its write grant kept): the card is
	 * written through the folder's provider.
	 */
	@Test
	public void exportsToAFolderPickedInTheSettings() throws Exception {
		Documents.root = new File(PdfExportTest.context().getCacheDir(), "picked");
		Documents.root.mkdirs();
		Robolectric.setupContentProvider(Documents.class, "documents");
		long anna = PublisherDetailActivityTest.addPioneer();
		MainActivity main = Screen.start();
		android.preference.PreferenceFragment export = SettingsTest.openScreen(main, R.string.com_export_PrefDBTitle);
		SettingsTest.click(export, "prefExportXlsFolder");
		SettingsTest.returnResult(export, new Intent().setData(DocumentsContract.buildTreeDocumentUri("documents", "picked")));
		assertEquals("Anna Smith", row(exportCard(main, anna, new File(Documents.root, "Anna Smith.xlsx")), 1).getString(0));
	}
}
