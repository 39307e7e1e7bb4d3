package app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.ErrorLogger;
import app.report.AppDatabase;

/**
 * Opens the database at schema version 5011. Files below version 5000 are rebuilt in one pass;
 * later ones upgrade one version at a time.
 */
public final class DbHelper extends SQLiteOpenHelper {
	public final Context context;
	public final AppDatabase schema;

	public DbHelper(AppDatabase adapter, String fileName) {
		super(adapter.context, fileName, null, 5011);
		this.context = adapter.context;
		this.schema = adapter;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// A SQLException here is only logged. The statements after it are skipped, yet the
			// helper still records the file as created at the current version.
			db.execSQL("create table security(Password text not null, Salt text not null)");
			db.execSQL("create table datareset(Password text not null, Salt text not null)");
			AppDatabase.createTables(db);
		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Opening a file written at a higher version fails here rather than running against a
		// schema this code does not know.
		throw new DowngradeException("Can't downgrade database from version "
				+ oldVersion + " to " + newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		final AppDatabase schema = this.schema;
		// The old tables are renamed before createTables so the new tables can take their names.
		// The _old copies are then read back below.
		if (oldVersion < 5000) {
			// backup old data
			try {
				db.execSQL(" ALTER TABLE publishers RENAME TO publishers_old");
				db.execSQL(" ALTER TABLE publishers_groups RENAME TO publishers_groups_old");
				db.execSQL(" ALTER TABLE attendance RENAME TO attendance_old");
				db.execSQL(" ALTER TABLE months_locked RENAME TO months_locked_old");
				db.execSQL(" ALTER TABLE adjustments RENAME TO adjustments_old");
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			// update schema and some data
			try {
				// In the publishers copy below, the old Numero column fills Number.
				AppDatabase.createTables(db);
				// move the publisher with id 0 to a free id
				String maxId = String.valueOf(SqlUtils.orDefault(SqlUtils.queryForLong(db, "SELECT Max(_id)  From publishers_old", null), 0L) + 1L);
				db.execSQL("UPDATE publishers_old Set _id = ? Where _id = ?", new String[] {maxId, "0"});
				db.execSQL("UPDATE service  Set idPublisher = ? Where idPublisher = ?", new String[] {maxId, "0"});
				db.execSQL("UPDATE goals  Set idPublisher = ? Where idPublisher = ?", new String[] {maxId, "0"});
				db.execSQL("UPDATE returnvisits  Set idPublisher = ? Where idPublisher = ?", new String[] {maxId, "0"});
				db.execSQL("UPDATE notes  Set idPublisher = ? Where idPublisher = ?", new String[] {maxId, "0"});
				// move data to new tables : old => new
				// publishers_groups
				db.execSQL("INSERT INTO publishers_groups (_id, Name) "
						+ " SELECT _id, Name FROM publishers_groups_old");
				// attendance
				db.execSQL("INSERT INTO attendance (_id, idGroup, Day, Month, Year, Meeting, Attendance, Attendance2, Notes) "
						+ " SELECT _id, idGroup, Day, Month, Year, Meeting, Attendance, Attendance2, Notes FROM attendance_old");
				// months_locked
				db.execSQL("INSERT INTO months_locked ( Year, Month) "
						+ " SELECT  Year, Month FROM months_locked_old");
				// adjustments
				db.execSQL("INSERT INTO adjustments ( Year, Month, HasData, ReportCount, Placements, Video, Hours, Minutes, ReturnVisits, BibleStudies, ReportCountPA, PlacementsPA, VideoPA, HoursPA, ReturnVisitsPA, BibleStudiesPA, ReportCountPR, PlacementsPR, VideoPR, HoursPR, ReturnVisitsPR, BibleStudiesPR, Notes) "
						+ " SELECT  Year, Month, HasData, ReportCount, Placements, Video, Hours, Minutes, ReturnVisits, BibleStudies, ReportCountPA, PlacementsPA, VideoPA, HoursPA, ReturnVisitsPA, BibleStudiesPA, ReportCountPR, PlacementsPR, VideoPR, HoursPR, ReturnVisitsPR, BibleStudiesPR, Notes FROM adjustments_old");
				// publishers
				db.execSQL("INSERT INTO publishers (_id, FirstName, MiddleName, LastName, Street, City,"
						+ "dbl_NE_Latitude,dbl_NE_Longitude,dbl_SW_Latitude,dbl_SW_Longitude,"
						+ "idGroup, Pioneer, Servant, Elder, Irregular, Favorite, DayBirth, MonthBirth, YearBirth, SexMF, Deaf, Blind,"
						+ "DayBapt, MonthBapt, YearBapt, TurnedOffNotif, Anointed, disfellowshipped, DayLast, MonthLast, YearLast, Disabled,"
						+ "IdContact, thumbnailUri, PhoneMobile, PhoneHome, PhoneWork, Email, Report15Increments, Notes, Number) "
						+ " SELECT _id, FirstName, MiddleName, LastName, Street, City,"
						+ "dbl_NE_Latitude,dbl_NE_Longitude,dbl_SW_Latitude,dbl_SW_Longitude,"
						+ "idGroup, Pioneer, Servant, Elder, Irregular, Favorite, DayBirth, MonthBirth, YearBirth, SexMF, Deaf, Blind,"
						+ "DayBapt, MonthBapt, YearBapt, TurnedOffNotif, Anointed, disfellowshipped, DayLast, MonthLast, YearLast, Disabled,"
						+ "IdContact, thumbnailUri, PhoneMobile, PhoneHome, PhoneWork, Email, Report15Increments, Notes, Numero"
						+ " FROM publishers_old");
				// set NULL Pioneer flags to 0
				db.execSQL("Update publishers Set Pioneer=0 Where Pioneer Is Null ");
				// migrate non-new monthly reports
				String sql = "INSERT INTO reports"
						+ "(idPublisher,Year,Month,Hours,Minutes,HoursLDC,Placements,Video,ReturnVisits,"
						+ "BibleStudies,Miles,OtherCongregation,PioneerReport,Notes)"
						+ " Select "
						+ " service.idPublisher, service.Year, service.Month,"
						// hours
						+ "Sum(service.Hours) + IFNULL(Sum(service.Minutes), 0) / 60,"
						// minutes
						+ "Sum(service.Minutes) % 60,"
						// hours LDC
						+ "Sum(HoursLDC) + IFNULL(Sum(MinutesLDC), 0) / 60,"
						// placements
						+ "Sum(IFNULL(Placements,0) + IFNULL(Books,0) "
						+ " + IFNULL(Brochures,0) "
						+ " + IFNULL(Magazines,0) ),"
						+ "Sum(Video),"
						+ "Sum(ReturnVisits),"
						// bible studies
						+ "Case When service.IsMonthly=1 "
						+ " Then SUM(service.BibleStudies)"
						+ " Else "
						+ "\t(Select Count(DISTINCT idInterested)  "
						+ "\t From returnvisits   "
						+ "\t Where returnvisits.idPublisher=service.idPublisher      "
						+ "And returnvisits.Month=service.Month      "
						+ "And returnvisits.Year=service.Year      "
						+ "And BibleStudy=1) END, "
						// miles
						+ "Sum(Miles),"
						// otherCongregation
						+ "0,"
						// pioneerReport
						+ "IFNULL(goals.Pioneer, 0),"
						// notes
						+ "notes.Notes"
						+ " FROM service "
						+ " LEFT OUTER JOIN notes ON "
						+ "    service.idPublisher=notes.idPublisher AND "
						+ "    service.Month=notes.Month AND "
						+ "    service.Year=notes.Year"
						+ " LEFT OUTER JOIN goals ON "
						+ "    service.idPublisher=goals.idPublisher AND "
						+ "    service.Month=goals.Month AND "
						+ "    service.Year=goals.Year"
						+ " WHERE IsNew Is Null "
						+ " GROUP BY "
						+ "    service.idPublisher,"
						+ "    service.Year,"
						+ "    service.Month,"
						+ "    service.IsMonthly,"
						+ "    notes.Notes,"
						+ "    goals.Pioneer";
				// This builds one report per publisher and month. Minutes carry into hours by
				// integer division, e.g. 10 h and 130 min give 12 h 10 min. Only rows whose IsNew
				// is null move. For monthly rows, bible studies are the summed count. For other
				// rows, they are the number of distinct interested people marked BibleStudy=1 that
				// month.
				db.execSQL(sql);

				// migrate pioneer applications
				db.execSQL("INSERT INTO applications"
						+ "(idPublisher,Year,Month,Hours,Pioneer,Notes)"
						+ " Select "
						+ "idPublisher,Year,Month,Hours,Pioneer,Notes"
						+ " FROM goals "
						+ " WHERE Pioneer=1 "
						+ "  AND Month>=0");

				// remove old tables
				SqlUtils.dropTable(db, "publishers_old");
				// These drops run only if every copy above succeeded, and an earlier exception
				// rolls the whole upgrade back. The service, goals, notes and returnvisits
				// tables are dropped after the reports and applications that read them are built.
				SqlUtils.dropTable(db, "publishers_groups_old");
				SqlUtils.dropTable(db, "attendance_old");
				SqlUtils.dropTable(db, "months_locked_old");
				SqlUtils.dropTable(db, "adjustments_old");

				// old schema (Pre-5000 versions)
				SqlUtils.dropTable(db, "notes");
				SqlUtils.dropTable(db, "returnvisits");
				SqlUtils.dropTable(db, "interested");
				SqlUtils.dropTable(db, "interested_groups");
				SqlUtils.dropTable(db, "goals");
				SqlUtils.dropTable(db, "service");
			} catch (Exception e) {
				// A failure is logged and rethrown: the upgrade's transaction is rolled back, the
				// old version stays and the migration runs again at the next open.
				ErrorLogger.log(e);
				throw e;
			}

		} else {
			// upgrade one version at a time
			Log.w("DbAdapter", "Upgrading database from version "
							+ oldVersion + " to " + newVersion
							+ ", which will ???");
			// Each version from oldVersion+1 through newVersion runs in order, e.g. 5008 to 5011
			// applies 5009, 5010 and 5011. A failing step is reported and rethrown, so no later
			// step runs and the old version stays until the upgrade succeeds.
			for (int version = oldVersion + 1; version <= newVersion; ++version) {
				try {
					schema.upgradeToVersion(db, version);
				} catch (Exception e) {
					ErrorLogger.logError(e, context);
					throw e;
				}
			}
		}
	}

}
