/*
 * Checks the upgrade of a database file that uses the app's older schema. writeOld builds the file
 * at the path the app opens and sets its version to 4020, and AppDatabase's open then rebuilds it.
 * The first test reads the tables back through Screen.query. Its expected strings list rows split
 * by semicolons and columns by spaces, and show old rows landing in the new tables and the old
 * tables gone. The second test breaks the service table so the move fails, then opens the file
 * read-only to check that its version and rows are untouched. Both tests need writeOld to run
 * before AppDatabase touches the file.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.report.AppDatabase;

/**
 * A database file of the 4xxx schema is rebuilt on open and keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

	/**
	 * Fixture statements: eleven creates, then the inserts. The second test edits index 5, the
	 * service table's create, by matching its text, so reordering or rewording that entry breaks
	 * it. Publisher ids 0 and 1 are what the service, notes, goals and returnvisits rows point at.
	 */
	static final String[] OLD = {
			"create table publishers (_id integer primary key autoincrement, FirstName text, MiddleName text, LastName text, Street text, City text, dbl_NE_Latitude real, dbl_NE_Longitude real, dbl_SW_Latitude real, dbl_SW_Longitude real, idGroup integer, Pioneer integer, Servant integer, Elder integer, Irregular integer, Favorite integer, DayBirth integer, MonthBirth integer, YearBirth integer, SexMF integer, Deaf integer, Blind integer, DayBapt integer, MonthBapt integer, YearBapt integer, TurnedOffNotif integer, Anointed integer, disfellowshipped integer, DayLast integer, MonthLast integer, YearLast integer, Disabled integer, IdContact text, thumbnailUri text, PhoneMobile text, PhoneHome text, PhoneWork text, Email text, Report15Increments integer, Notes text, Numero integer)",
			"create table publishers_groups (_id integer primary key autoincrement, Name text)",
			"create table attendance (_id integer primary key autoincrement, idGroup integer, Day integer, Month integer, Year integer, Meeting integer, Attendance integer, Attendance2 integer, Notes text)",
			"create table months_locked (Year integer, Month integer)",
			"create table adjustments (Year integer, Month integer, HasData integer, ReportCount integer, Placements integer, Video integer, Hours integer, Minutes integer, ReturnVisits integer, BibleStudies integer, ReportCountPA integer, PlacementsPA integer, VideoPA integer, HoursPA integer, ReturnVisitsPA integer, BibleStudiesPA integer, ReportCountPR integer, PlacementsPR integer, VideoPR integer, HoursPR integer, ReturnVisitsPR integer, BibleStudiesPR integer, Notes text)",
			"create table service (_id integer primary key autoincrement, idPublisher integer, Day integer, Month integer, Year integer, Hours integer, Minutes integer, HoursLDC integer, MinutesLDC integer, Placements integer, Books integer, Brochures integer, Magazines integer, Video integer, ReturnVisits integer, BibleStudies integer, IsMonthly integer, Miles integer, IsNew integer)",
			"create table goals (_id integer primary key autoincrement, idPublisher integer, Month integer, Year integer, Hours integer, Pioneer integer, Notes text)",
			"create table notes (_id integer primary key autoincrement, idPublisher integer, Month integer, Year integer, Notes text)",
			"create table returnvisits (_id integer primary key autoincrement, idPublisher integer, idInterested integer, Day integer, Month integer, Year integer, BibleStudy integer)",
			"create table interested (_id integer primary key autoincrement, Name text)",
			"create table interested_groups (_id integer primary key autoincrement, Name text)",
			"insert into publishers (_id, FirstName, LastName, idGroup, Numero) values (0, 'Ana', 'Pop', 1, 7), (1, 'Ion', 'Dan', 1, 8)",
			"insert into publishers_groups (_id, Name) values (1, 'North')",
			"insert into attendance (idGroup, Day, Month, Year, Meeting, Attendance) values (0, 3, 4, 2015, 0, 55)",
			"insert into months_locked (Year, Month) values (2015, 3)",
			"insert into adjustments (Year, Month, HasData, Placements, HoursPR) values (2015, 3, 1, 4, 20)",
			// two service rows of one month: 130 minutes carry into the hours
			"insert into service (idPublisher, Month, Year, Hours, Minutes, Placements, Magazines, IsMonthly, BibleStudies) values (0, 3, 2015, 5, 70, 1, 2, 1, 1), (0, 3, 2015, 5, 60, 0, 3, 1, 1)",
			"insert into service (idPublisher, Month, Year, Hours, IsMonthly) values (1, 3, 2015, 2, 0)",
			"insert into returnvisits (idPublisher, idInterested, Month, Year, BibleStudy) values (1, 9, 3, 2015, 1), (1, 9, 3, 2015, 1)",
			"insert into notes (idPublisher, Month, Year, Notes) values (0, 3, 2015, 'ill')",
			"insert into goals (idPublisher, Month, Year, Hours, Pioneer, Notes) values (0, 3, 2015, 50, 1, 'aux')"};

	/**
	 * Writes a 4020 file of these statements where the app keeps its database; gives its path.
	 */
	static String writeOld(String... statements) {
		// The file name comes from the same string resource the app uses, so AppDatabase later
		// opens exactly this file.
		Context activity = RuntimeEnvironment.getApplication();
		java.io.File file = activity.getDatabasePath(activity.getString(R.string.database_name));
		// The databases folder may not exist yet in a fresh test environment, and
		// openOrCreateDatabase cannot create missing parent folders.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
		for (String sql : statements) {
			old.execSQL(sql);
		}
		// setVersion writes SQLite's user_version, which the upgrade test later expects to read
		// back as 5011.
		old.setVersion(4020);
		// Closed before returning so that AppDatabase or the read-only check is the only handle on
		// the file.
		old.close();
		return file.getPath();
	}

	@Test
	public void aVersion4FileIsUpgradedAndKeepsItsRows() {
		writeOld(OLD);
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), true);
		db.open();
		db.close();
		// The new version proves the upgrade ran to its end, not just that open returned.
		assertEquals("5011", Screen.query("PRAGMA user_version"));
		// Numero reappears as Number, and the ids are renumbered: Ion keeps 1, while Ana's old id
		// 0 becomes 2.
		assertEquals("1 Ion 8; 2 Ana 7", Screen.query("SELECT _id, FirstName, Number FROM publishers ORDER BY _id"));
		assertEquals("North", Screen.query("SELECT Name FROM publishers_groups"));
		assertEquals("55", Screen.query("SELECT Attendance FROM attendance"));
		assertEquals("2015 3", Screen.query("SELECT Year, Month FROM months_locked"));
		assertEquals("4 20", Screen.query("SELECT Placements, HoursPR FROM adjustments"));
		// Worked example for Ana (now id 2): hours 5+5=10 and minutes 70+60=130, which is 2 h 10
		// min, so 12 and 10. Placements 1+0 plus magazines 2+3 give 6, studies 1+1 give 2, and the
		// notes row adds 'ill'. Ion's two returnvisits to the same interested person both marked
		// as studies come out as 1 study.
		assertEquals("1 2 null 0 1 null; 2 12 10 6 2 ill", Screen.query("SELECT idPublisher, Hours, Minutes, Placements, BibleStudies, Notes FROM reports ORDER BY idPublisher"));
		// The goals row moves to applications under Ana's new id 2.
		assertEquals("2 50 aux", Screen.query("SELECT idPublisher, Hours, Notes FROM applications"));
		// An empty result means no table ending in _old and none of the six dropped tables is left
		// in the schema.
		assertEquals("", Screen.query("SELECT name FROM sqlite_master WHERE name LIKE '%_old' OR name IN ('service', 'goals', 'notes', 'returnvisits', 'interested', 'interested_groups')"));
	}

	/**
	 * A file whose reports can't be moved (its service rows have no LDC hours) fails to open and
	 * stays as it was, at its version, to be upgraded again at the next open.
	 */
	@Test
	public void aFailedUpgradeLeavesTheFileAsItWas() {
		// A copy, so the shared OLD array stays intact for the other test.
		String[] statements = OLD.clone();
		// Dropping the LDC columns makes the copy of service rows into reports fail partway
		// through the upgrade.
		statements[5] = statements[5].replace(" HoursLDC integer, MinutesLDC integer,", "");
		String path = writeOld(statements);
		try {
			// The open must throw SQLException; if it returns, fail ends the test.
			new AppDatabase(RuntimeEnvironment.getApplication(), true).open();
			fail("opened");
		} catch (SQLException expected) {
		}
		// Read-only, so the check itself cannot change the file's version or rows.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			// The version is still 4020, so the next open will try the upgrade again.
			assertEquals(4020, file.getVersion());
			assertEquals(2, android.database.DatabaseUtils.queryNumEntries(file, "publishers"));
			// Three service rows: two from the first insert and one from the second, the same
			// counts the fixture wrote.
			assertEquals(3, android.database.DatabaseUtils.queryNumEntries(file, "service"));
		} finally {
			file.close();
		}
	}
}
