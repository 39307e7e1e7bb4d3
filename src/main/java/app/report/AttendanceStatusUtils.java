package app.report;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.service.secretary.R;

import java.util.ArrayList;

import app.db.DbHelper;
import app.ui.BackupHelper;
import app.ui.ChoiceItem;
import app.ui.DateValue;
import app.util.AppUtils;

/**
 * The app's database: opens it through DbHelper, makes its tables and runs the queries of the
 * screens, loaders and exports.
 */
public final class AttendanceStatusUtils {
	public final Context context;
	public SQLiteDatabase database;
	public DbHelper helper;
	public boolean notifyEnabled;
	public boolean needsContactsPermission = false;

	/**
	 * notifyEnabled tells whether commit reports the change to the backup service.
	 */
	public AttendanceStatusUtils(Context context, boolean notifyEnabled) {
		this.context = context;
		this.notifyEnabled = notifyEnabled;
	}

	public static final String[] TABLES = {
			"create table publishers_groups (_id integer primary key autoincrement, Name text)",
			"create table publishers (_id integer primary key autoincrement, FirstName text, MiddleName text, LastName text, Street text, City text, dbl_NE_Latitude real, dbl_NE_Longitude real, dbl_SW_Latitude real, dbl_SW_Longitude real, idGroup integer, Pioneer integer default 0, Servant integer, Elder integer, Irregular integer, Favorite integer, DayBirth integer, MonthBirth integer, YearBirth integer, SexMF integer, Deaf integer, Blind integer, DayBapt integer, MonthBapt integer, YearBapt integer, TurnedOffNotif integer, Anointed integer, disfellowshipped integer, DayLast integer, MonthLast integer, YearLast integer, Disabled integer, IdContact text, thumbnailUri text, PhoneMobile text, PhoneHome text, PhoneWork text, Email text, Report15Increments integer, Notes text, Number integer, ConstructionServant integer, Incarcerated integer)",
			"create table attendance (_id integer primary key autoincrement, idGroup integer, Day integer, Month integer, Year integer, Meeting integer, Attendance integer, Attendance2 integer, Notes text)",
			"create table months_locked (Year integer, Month integer)",
			"create table adjustments (Year integer, Month integer, HasData integer, ReportCount integer, Placements integer, Video integer, Hours integer, Minutes integer, ReturnVisits integer, BibleStudies integer, ReportCountPA integer, PlacementsPA integer, VideoPA integer, HoursPA integer, ReturnVisitsPA integer, BibleStudiesPA integer, ReportCountPR integer, PlacementsPR integer, VideoPR integer, HoursPR integer, ReturnVisitsPR integer, BibleStudiesPR integer, Notes text)",
			"create table reports (_id integer primary key autoincrement, idPublisher integer, Year integer, Month integer, Hours integer, Minutes integer, HoursLDC integer, TSHours integer, Placements integer, Video integer, ReturnVisits integer, BibleStudies integer, BibleStudies2 integer, Miles integer, PioneerReport integer, OtherCongregation integer, ConstructionServant integer, AANotes text, TSNotes text, Notes text)",
			"create table reports_temp (_id integer primary key autoincrement, idPublisher integer, Year integer, Month integer, Hours integer, Minutes integer, HoursLDC integer, TSHours integer, Placements integer, Video integer, ReturnVisits integer, BibleStudies integer, BibleStudies2 integer, Miles integer, PioneerReport integer, OtherCongregation integer, ConstructionServant integer, AANotes text, TSNotes text, Notes text)",
			"create table applications (_id integer primary key autoincrement, idPublisher integer, Year integer, Month integer, Hours integer, Pioneer integer, Notes text, DayIni integer, MonthIni integer, YearIni integer, DayEnd integer, MonthEnd integer, YearEnd integer)"};

	/**
	 * Makes every table of the app except security and datareset, which DbHelper makes.
	 */
	public static void createTables(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL(table);
		}
	}

	/**
	 * Brings a file written by the version before up to this one: a table it lacks is made, and a
	 * column it lacks is added.
	 */
	public void upgradeToVersion(SQLiteDatabase db, int version) {
		for (String table : TABLES) {
			String name = table.split(" ")[2];
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
			ArrayList<String> columns = new ArrayList<>();
			try {
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
			if (columns.isEmpty()) {
				db.execSQL(table);
				continue;
			}
			String body = table.substring(table.indexOf('(') + 1, table.lastIndexOf(')'));
			for (String column : body.split(", ")) {
				if (!columns.contains(column.split(" ")[0])) {
					db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column);
				}
			}
		}
	}

	/**
	 * Opens one at a time, so that a new file is made or upgraded only once.
	 */
	public void open() {
		synchronized (AttendanceStatusUtils.class) {
			helper = new DbHelper(this, context.getString(R.string.database_name));
			database = helper.getWritableDatabase();
		}
	}

	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	public void release() {
		close();
	}

	public void setNotifyEnabled(boolean enabled) {
		this.notifyEnabled = enabled;
	}

	/**
	 * Tells the backup service that the data changed, unless notifications are off.
	 */
	public void commit() {
		if (notifyEnabled) {
			new BackupHelper(context).backupManager.dataChanged();
		}
	}

	/**
	 * Refreshes the photo of every publisher linked to a contact. Returns false when linked
	 * publishers exist but the contacts may not be read.
	 */
	public boolean importContacts() {
		Cursor cursor = database.rawQuery("SELECT _id, IdContact FROM publishers WHERE IdContact IS NOT NULL", null);
		try {
			if (!cursor.moveToFirst()) {
				return true;
			}
			if (!AppUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
				needsContactsPermission = true;
				return false;
			}
			do {
				Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(1));
				Cursor photo = context.getContentResolver().query(contact,
						new String[] {ContactsContract.Contacts.PHOTO_THUMBNAIL_URI}, null, null, null);
				if (photo != null) {
					try {
						ContentValues values = new ContentValues();
						values.put("thumbnailUri", photo.moveToFirst() ? photo.getString(0) : null);
						database.update("publishers", values, "_id=?", new String[] {cursor.getString(0)});
					} finally {
						photo.close();
					}
				}
			} while (cursor.moveToNext());
			return true;
		} finally {
			cursor.close();
		}
	}

	public boolean shouldShowRationale() {
		return needsContactsPermission;
	}

	/**
	 * The number of active publishers who have not reported for the month.
	 */
	public int getCount(DateValue month) {
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM publishers p WHERE IFNULL(p.Disabled, 0) = 0"
				+ " AND NOT EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id AND r.Year = ? AND r.Month = ?)",
				new String[] {String.valueOf(month.year), String.valueOf(month.month)});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Whether the month is closed.
	 */
	public boolean getCheckedValue(DateValue month) {
		return exists("SELECT 1 FROM months_locked WHERE Year = ? AND Month = ?", month);
	}

	/**
	 * Whether the month has congregation adjustments.
	 */
	public boolean getItemNote(DateValue month) {
		return exists("SELECT 1 FROM adjustments WHERE Year = ? AND Month = ? AND HasData = 1", month);
	}

	public boolean exists(String sql, DateValue month) {
		Cursor cursor = database.rawQuery(sql, new String[] {String.valueOf(month.year), String.valueOf(month.month)});
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The favourite publishers, for the drawer.
	 */
	public Cursor getContactsCursor() {
		return database.rawQuery("SELECT _id, " + FULL_NAME + " AS FullName, thumbnailUri FROM publishers"
				+ " WHERE Favorite = 1 AND IFNULL(Disabled, 0) = 0 ORDER BY FullName", null);
	}

	public static final String FULL_NAME = "TRIM(IFNULL(FirstName, '') || ' ' || IFNULL(LastName, ''))";

	/**
	 * The congregation (-2), each group, then "without group" (0); the publisher list also gets
	 * the disabled publishers (-3).
	 */
	public ArrayList<ChoiceItem> getGroups(boolean forPublishers) {
		ArrayList<ChoiceItem> list = new ArrayList<>();
		list.add(new ChoiceItem(context.getString(R.string.loc_congregation), "", -2));
		Cursor cursor = database.rawQuery("SELECT _id, Name FROM publishers_groups ORDER BY Name", null);
		try {
			while (cursor.moveToNext()) {
				list.add(new ChoiceItem(cursor.getString(1), cursor.getString(1), cursor.getLong(0)));
			}
		} finally {
			cursor.close();
		}
		String without = context.getString(R.string.com_Group_Without);
		list.add(new ChoiceItem(without, without, 0));
		if (forPublishers) {
			String disabled = context.getString(R.string.com_disabled_plural);
			list.add(new ChoiceItem(disabled, disabled, -3));
		}
		return list;
	}

	/**
	 * The attendance groups (publishers_groups), by name; the flags put the congregation (0) and
	 * "without group" (-1) rows first.
	 */
	public Cursor getProfiles(boolean withCongregation, boolean withoutGroup) {
		String sql = "SELECT _id, Name FROM publishers_groups";
		ArrayList<String> args = new ArrayList<>();
		if (withCongregation) {
			sql = "SELECT 0 AS _id, ? AS Name UNION ALL " + sql;
			args.add(context.getString(R.string.loc_congregation));
		}
		if (withoutGroup) {
			sql = "SELECT -1 AS _id, ? AS Name UNION ALL " + sql;
			args.add(0, context.getString(R.string.com_Group_Without));
		}
		return database.rawQuery(sql, args.toArray(new String[0]));
	}
}
