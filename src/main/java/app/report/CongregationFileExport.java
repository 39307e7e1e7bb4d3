package app.report;

import android.app.Activity;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.service.secretary.R;
import com.service.secretary.preferences.ExportPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.date.DateUtils;
import app.db.DbUtils;
import app.loader.SharedLoaderFactory;
import app.ui.DateValue;
import app.util.AppUtils;
import app.util.ErrorLogger;
import export.ExportType;
import files.ExportFolder;
import table.SheetColumns;

/**
 * The congregation file (BackgroundTask 20): one ZIP file in the export folder. It holds, for the
 * publishers not disabled who reported in the six months up to the last month and, with
 * inactives, in the months before those, their reports from the settings' range up to the last
 * month: S-21 cards filled in the S-21 form of the settings (usePdf), a file a service year, or
 * report sheets; a file a publisher, or with serviceGroup a card file a service group (sheets in
 * a folder a group). useS88 adds the S-88 of those years, useContacts a sheet of the publishers'
 * phones, e-mails and addresses. A notification tells the file written.
 */
public final class CongregationFileExport {

	public static Uri write(Activity activity, ReportSettings settings) throws Exception {
		ExportFolder folder = ErrorLogger.getReportFolder(activity);
		if (!folder.isAvailable(activity)) {
			return null;
		}
		if (settings.usePdf && !ExportPreference.GetS21Enabled(activity)) {
			ErrorLogger.showMessage(activity, R.string.pdf_notDefined);
			return null;
		}
		ErrorLogger.showMessage(activity, R.string.com_newFile);
		DateValue last = DateUtils.current();
		last.addMonths(-1);
		int lastIndex = AppDatabase.monthIndex(last);
		int months = lastIndex + 1 - AppDatabase.monthIndex(settings.range);
		String period = DateUtils.formatPeriod(activity, last, -months);
		File work = new File(activity.getCacheDir(), "congregation_file");
		delete(work);
		ExportFolder files = new ExportFolder(work.getPath());
		LinkedHashMap<String, ArrayList<Long>> groups = new LinkedHashMap<>();
		LinkedHashMap<Long, String> names = new LinkedHashMap<>();
		AppDatabase db = new AppDatabase(activity, true);
		db.open();
		try (Cursor c = db.database.rawQuery("SELECT p._id, " + AppDatabase.FULL_NAME + ", IFNULL(g.Name, ?)"
				+ " FROM publishers p LEFT JOIN publishers_groups g ON g._id = p.idGroup WHERE IFNULL(p.Disabled, 0) = 0 AND EXISTS"
				+ " (SELECT 1 FROM reports r WHERE r.idPublisher = p._id AND IFNULL(r.OtherCongregation, 0) = 0"
				+ " AND r.Year * 12 + r.Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER))"
				+ " ORDER BY g.Name IS NULL, g.Name, 2 COLLATE NOCASE",
				DbUtils.toArgs(activity.getString(R.string.com_Group_Without), lastIndex - 5 - settings.inactives, lastIndex))) {
			while (c.moveToNext()) {
				names.put(c.getLong(0), c.getString(1));
				String key = settings.serviceGroup ? c.getString(2) : c.getString(1) + "\n" + c.getLong(0);
				if (!groups.containsKey(key)) {
					groups.put(key, new ArrayList<>());
				}
				groups.get(key).add(c.getLong(0));
			}
		} finally {
			db.close();
		}
		int firstYear = DateUtils.yearOf(settings.range.year, settings.range.month);
		int lastYear = DateUtils.yearOf(last.year, last.month);
		for (String key : groups.keySet()) {
			String title = key.split("\n")[0];
			ArrayList<Long> ids = groups.get(key);
			if (settings.usePdf) {
				for (int year = firstYear; year <= lastYear; year++) {
					if (!cards(activity, ids, title, new DateValue(year, 8, 1), files)) {
						return null;
					}
				}
			} else {
				ExportFolder target = settings.serviceGroup ? files.getFile(activity, title.replaceAll("[\\\\/:*?\"<>|]", "_"), true) : files;
				for (long id : ids) {
					ExportTask.exportReport(activity, id, names.get(id), period, last, -months, target, true);
				}
			}
		}
		if (settings.useS88) {
			// an S-88 holds two service years
			for (int year = lastYear; year >= firstYear; year -= 2) {
				if (FormFiller.createS88(activity, new DateValue(year, 8, 1), ExportPreference.GetS88File(activity), files) == null) {
					return null;
				}
			}
		}
		if (settings.useContacts && !names.isEmpty()) {
			contacts(activity, names, period, files);
		}
		ExportFolder output = folder.getFile(activity, activity.getString(R.string.loc_CongregationFile).replace(' ', '_') + "_"
				+ last.format("-") + ".zip", true);
		try (ZipOutputStream zip = new ZipOutputStream(output.openOutputStream(activity))) {
			zip(work, "", zip);
		}
		delete(work);
		Uri path = FormFiller.uriOf(output);
		DateUtils.init(activity);
		ErrorLogger.showExportNotification(ExportType.Export, path, activity, activity.getString(R.string.loc_CongregationFile), period,
				AppUtils.notificationId(10000, -11), R.drawable.drawer_congregation_file, null, "zip", "secretary", null);
		return path;
	}

	/**
	 * The S-21 cards of the publishers for the service year of the month, in one file named after
	 * the title and the year; false when the form is not an S-21.
	 */
	static boolean cards(Activity activity, ArrayList<Long> ids, String title, DateValue month, ExportFolder files) throws Exception {
		AppDatabase db = new AppDatabase(activity, true);
		db.open();
		Cursor[] rows = new Cursor[ids.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = db.queryPublisher(ids.get(i), false);
		}
		try (Cursor cursor = new MergeCursor(rows)) {
			cursor.moveToFirst();
			return FormFiller.createS21(activity, 0, title, month, 0, cursor, ExportPreference.GetS21File(activity), files, false) != null;
		} finally {
			db.close();
		}
	}

	/**
	 * The publishers' names, groups, phones, e-mails and addresses, as a sheet.
	 */
	static void contacts(Activity activity, LinkedHashMap<Long, String> names, String period, ExportFolder files) throws Exception {
		AppDatabase db = new AppDatabase(activity, true);
		db.open();
		Object[] ids = names.keySet().toArray();
		try (Cursor cursor = db.database.rawQuery("SELECT p._id, " + AppDatabase.FULL_NAME + " AS FullName, g.Name AS GroupDesc,"
				+ " p.idGroup, PhoneMobile, PhoneHome, PhoneWork, Email, Street, City FROM publishers p LEFT JOIN publishers_groups g"
				+ " ON g._id = p.idGroup WHERE p._id IN (" + String.join(",", Collections.nCopies(ids.length, "?")) + ")"
				+ " ORDER BY g.Name IS NULL, g.Name, FullName COLLATE NOCASE", DbUtils.toArgs(ids))) {
			SheetColumns table = new SheetColumns(activity, cursor);
			table.addColumn(3f, "FullName", R.string.com_name_2);
			table.addColumn(2f, "GroupDesc", R.string.pub_ServiceGroup);
			table.addColumn(2f, "PhoneMobile", R.string.loc_phoneMobile);
			table.addColumn(2f, "PhoneHome", R.string.loc_phoneHome);
			table.addColumn(2f, "PhoneWork", R.string.loc_phoneWork);
			table.addColumn(3f, "Email", R.string.rpt_email);
			table.addColumn(3f, "Street", R.string.com_street);
			table.addColumn(2f, "City", R.string.com_city);
			// the publisher-list filler: a publisher without a group gets no group cell
			ErrorLogger.exportSheet(activity, activity.getString(R.string.loc_CongregationFile), period, cursor, table, new SharedLoaderFactory(),
					activity.getString(R.string.cf_contacts).replace(' ', '_'), files);
		} finally {
			db.close();
		}
	}

	static void zip(File folder, String prefix, ZipOutputStream zip) throws Exception {
		File[] children = folder.listFiles();
		java.util.Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				zip(child, prefix + child.getName() + "/", zip);
				continue;
			}
			zip.putNextEntry(new ZipEntry(prefix + child.getName()));
			try (InputStream in = new FileInputStream(child)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					zip.write(buffer, 0, n);
				}
			}
			zip.closeEntry();
		}
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
