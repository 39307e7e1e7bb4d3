package app.report;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.R;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;

import app.db.DbUtils;
import app.db.ContactGroup;
import app.db.DbHelper;
import app.ui.BackupHelper;
import app.ui.ChoiceItem;
import app.text.StringUtils;
import app.ui.DateValue;
import app.util.AppUtils;

/**
 * The app's database: opens it through DbHelper, makes its tables and runs the queries of the
 * screens, loaders and exports.
 */
public final class AppDatabase {
	public final Context context;
	public SQLiteDatabase database;
	public DbHelper helper;
	public boolean notifyEnabled;
	public boolean needsContactsPermission = false;

	/**
	 * notifyEnabled tells whether commit reports the change to the backup service.
	 */
	public AppDatabase(Context context, boolean notifyEnabled) {
		this.context = context;
		this.notifyEnabled = notifyEnabled;
	}

	public static final String[] TABLES = {
			"create table publishers_groups (_id integer primary key autoincrement, Name text)",
			"create table publishers (_id integer primary key autoincrement, FirstName text, MiddleName text, LastName text, Street text, City text, dbl_NE_Latitude real, dbl_NE_Longitude real, dbl_SW_Latitude real, dbl_SW_Longitude real, idGroup integer, Pioneer integer default 0, Servant integer, Elder integer, Irregular integer, Favorite integer, DayBirth integer, MonthBirth integer, YearBirth integer, SexMF integer, Deaf integer, Blind integer, DayBapt integer, MonthBapt integer, YearBapt integer, TurnedOffNotif integer, Anointed integer, disfellowshipped integer, DayLast integer, MonthLast integer, YearLast integer, Disabled integer, IdContact text, thumbnailUri text, PhoneMobile text, PhoneHome text, PhoneWork text, Email text, Report15Increments integer, Notes text, Number integer, ConstructionServant integer, Incarcerated integer, DayReinstated integer, MonthReinstated integer, YearReinstated integer)",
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
		synchronized (AppDatabase.class) {
			helper = new DbHelper(this, context.getString(R.string.database_name));
			database = helper.getWritableDatabase();
		}
	}

	/**
	 * The column of a publisher's reports list that holds the service year, named by the year it
	 * ends in; the list's header rows (_id 0) show it.
	 */
	public static final String COLUMN_SERVICE_YEAR = "ServiceYear";

	public static final String REPORT_COLUMNS = "Year, Month, Hours, Minutes, HoursLDC, TSHours, Placements, Video, ReturnVisits,"
			+ " BibleStudies, BibleStudies2, Miles, PioneerReport, OtherCongregation, AANotes, TSNotes, Notes";

	/**
	 * The first and last month (Year * 12 + Month) of a publisher's report period: option 1 the
	 * month of the date, -N the N months up to it, 10 every month the publisher reported (the
	 * date's month when none), any other the service year the date falls in.
	 */
	public int[] getReportPeriod(long publisherId, DateValue date, int option) {
		int index = monthIndex(date);
		if (option == 1) {
			return new int[] {index, index};
		} else if (option < 0) {
			return new int[] {index + option + 1, index};
		} else if (option == 10) {
			Integer first = queryInteger("SELECT MIN(Year * 12 + Month) FROM reports WHERE idPublisher = ?", publisherId);
			Integer last = queryInteger("SELECT MAX(Year * 12 + Month) FROM reports WHERE idPublisher = ?", publisherId);
			return first == null ? new int[] {index, index} : new int[] {first, last};
		}
		int first = serviceYearStart(date);
		return new int[] {first, first + 11};
	}

	/**
	 * A publisher's reports of the period (getReportPeriod) with the service year (COLUMN_SERVICE_YEAR),
	 * the newest first unless ascending; otherCongregation keeps the reports given for another
	 * congregation. Option 10 puts a header row (_id 0) before each service year, but not for a
	 * sheet (AttendanceSheetFiller heads the service years itself).
	 */
	public Cursor queryReports(long publisherId, DateValue date, int option, boolean ascending, boolean sheet,
			boolean otherCongregation) {
		int[] period = getReportPeriod(publisherId, date, option);
		String empty = String.join(", ", java.util.Collections.nCopies(17, "NULL"));
		StringBuilder sql = new StringBuilder("WITH x AS (SELECT _id, Year + (Month >= 8) AS " + COLUMN_SERVICE_YEAR
				+ ", Year * 12 + Month AS SortKey, " + REPORT_COLUMNS + " FROM reports WHERE idPublisher = ?"
				+ " AND Year * 12 + Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)"
				+ (otherCongregation ? "" : " AND IFNULL(OtherCongregation, 0) = 0") + ") SELECT * FROM x");
		if (option == 10 && !sheet) {
			sql.append(" UNION ALL SELECT 0, ").append(COLUMN_SERVICE_YEAR).append(ascending ? ", MIN(SortKey) - 0.5, " : ", MAX(SortKey) + 0.5, ")
					.append(empty).append(" FROM x GROUP BY ").append(COLUMN_SERVICE_YEAR);
		}
		sql.append(" ORDER BY SortKey").append(ascending ? "" : " DESC");
		return database.rawQuery(sql.toString(), DbUtils.toArgs(publisherId, period[0], period[1]));
	}

	/**
	 * A publisher's reports of the period (getReportPeriod) for the chart tab: the totals, the
	 * averages of the months reported, a bar of hours for each month, and the goal.
	 */
	public PublisherChartData loadReport(long publisherId, String fullName, DateValue date, int option) {
		int[] period = getReportPeriod(publisherId, date, option);
		PublisherChartData report = new PublisherChartData();
		PublisherRecord record = report.publisher = new PublisherRecord();
		record.name = fullName;
		report.periods = new DateValue(period[0] / 12, period[0] % 12, 1);
		record.title = report.periods.format() + " - " + new DateValue(period[1] / 12, period[1] % 12, 1).format();
		Integer pioneer = queryInteger("SELECT Pioneer FROM publishers WHERE _id = ?", publisherId);
		record.pioneer = pioneer == null ? 0 : pioneer;
		record.total = new ReportLine(context.getString(R.string.total));
		record.chartOption = period[1] - period[0] + 1;
		float[] hours = new float[record.chartOption];
		Cursor cursor = database.rawQuery("SELECT Year * 12 + Month, IFNULL(Hours, 0), IFNULL(Minutes, 0), IFNULL(Placements, 0),"
				+ " IFNULL(Video, 0), IFNULL(ReturnVisits, 0), IFNULL(BibleStudies, 0) FROM reports WHERE idPublisher = ?"
				+ " AND Year * 12 + Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)", DbUtils.toArgs(publisherId, period[0], period[1]));
		try {
			while (cursor.moveToNext()) {
				record.total.add(1, cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
				hours[cursor.getInt(0) - period[0]] += cursor.getInt(1) + cursor.getInt(2) / 60f;
			}
		} finally {
			cursor.close();
		}
		report.entries = new ArrayList<>();
		for (int x = 0; x < hours.length; x++) {
			report.entries.add(new com.github.mikephil.charting.data.BarEntry(x, hours[x]));
		}
		report.average = new ReportAverages();
		if (record.total.reportCount > 0) {
			ReportLine average = record.total.average(record.total.reportCount);
			average.title = context.getString(R.string.title_month_total);
			report.average.add(average);
		}
		report.goalSummary = loadGoal(publisherId, record.pioneer, date);
		return report;
	}

	/**
	 * The regular pioneers' hours for a service year.
	 */
	public static final int REGULAR_PIONEER_HOURS = 600;

	/**
	 * The goal at the date: the hours of the publisher's application for that month, or for a
	 * regular pioneer (2) the service year's hours; how far the reports up to the month have come.
	 */
	public app.goal.GoalSummary loadGoal(long publisherId, int pioneer, DateValue date) {
		app.goal.GoalSummary goal = new app.goal.GoalSummary();
		int index = monthIndex(date);
		Integer applied = queryInteger("SELECT MAX(Hours) FROM applications WHERE idPublisher = ? AND Year = ? AND Month = ?",
				publisherId, date.year, date.month);
		if (applied != null && applied > 0) {
			goal.months = 1;
		} else if (pioneer == 2) {
			goal.months = 12;
			applied = REGULAR_PIONEER_HOURS;
		} else {
			return goal;
		}
		int first = goal.months == 1 ? index : serviceYearStart(date);
		int last = first + goal.months - 1;
		goal.date = new DateValue(last / 12, last % 12, 1);
		goal.date.day = app.date.DateUtils.daysInMonth(goal.date);
		Integer done = queryInteger("SELECT SUM(IFNULL(Hours, 0) * 60 + IFNULL(Minutes, 0)) FROM reports WHERE idPublisher = ?"
				+ " AND Year * 12 + Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)", publisherId, first, index);
		int target = applied * 60;
		int reached = done == null ? 0 : done;
		int elapsed = index - first + 1;
		goal.target = new app.ui.TimeSpan(0, target, 0, 0);
		goal.reached = new app.ui.TimeSpan(0, reached, 0, 0);
		// ahead of, or behind, an even pace up to the month
		goal.remaining = new app.ui.TimeSpan(0, reached - target * elapsed / goal.months, 0, 0);
		if (elapsed < goal.months) {
			goal.extra = new app.ui.TimeSpan(0, Math.max(0, target - reached) / (goal.months - elapsed), 0, 0);
		}
		return goal;
	}

	/**
	 * The publishers of a group (GROUP_WHERE) with a pioneer application for the month, by name
	 * (a part of it when searched), with the application's period (COLUMN_PERIOD, from the Ini
	 * and End columns) and its row (idApplication).
	 */
	public Cursor queryApplications(long groupId, DateValue month, String search) {
		return database.rawQuery("SELECT p._id AS _id, " + FULL_NAME + " AS FullName, g.Name AS GroupDesc, p.Email AS Email,"
				+ " p.PhoneMobile AS PhoneMobile, p.thumbnailUri AS thumbnailUri, a.DayIni, a.MonthIni, a.YearIni, a.DayEnd, a.MonthEnd,"
				+ " a.YearEnd, a._id AS idApplication, '' AS " + COLUMN_PERIOD + " FROM applications a JOIN publishers p ON p._id = a.idPublisher"
				+ " LEFT JOIN publishers_groups g ON g._id = p.idGroup WHERE a.Year = ? AND a.Month = ? AND " + GROUP_WHERE
				+ " AND FullName LIKE ? GROUP BY p._id ORDER BY FullName COLLATE NOCASE",
				DbUtils.toArgs(month.year, month.month, groupId, groupId, "%" + (search == null ? "" : search.trim()) + "%"));
	}

	/**
	 * A publisher's auxiliary pioneer application (1) for the month, over the one it had: its
	 * period is the month.
	 */
	public long insertApplication(long publisherId, DateValue month) {
		delete("applications", buildWhere("applications", month, 1), DbUtils.toArgs(buildWhereArgs(month, 1, publisherId)));
		DateValue end = new DateValue(month.year, month.month, app.date.DateUtils.daysInMonth(month));
		ContentValues values = new ContentValues();
		values.put("idPublisher", publisherId);
		values.put("Year", month.year);
		values.put("Month", month.month);
		values.put("Pioneer", 1);
		putDate(values, "Ini", new DateValue(month.year, month.month, 1));
		putDate(values, "End", end);
		return insert(values, "applications");
	}

	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * Writes a report row (reports, or reports_temp of an import): the row of its "_id", or a new
	 * one when it has none, whose id then goes into the values. True when a row was written.
	 */
	public boolean saveRow(String table, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.remove("_id");
		Long id = values.getAsLong("_id");
		if (id != null && id > 0) {
			return update(table, row, id);
		}
		id = insert(row, table);
		values.put("_id", id);
		return id > 0;
	}

	/**
	 * Whether the publisher has a report for the month besides the row exceptId.
	 */
	public boolean hasReport(long idPublisher, DateValue month, long exceptId) {
		return queryInteger("SELECT COUNT(*) FROM reports WHERE idPublisher = ? AND Year = ? AND Month = ? AND _id <> ?",
				idPublisher, month.year, month.month, exceptId) > 0;
	}

	/**
	 * A report on its first row, null when there is none: row id, or else the publisher's report
	 * of the month.
	 */
	public Cursor queryReport(long id, long idPublisher, DateValue month) {
		Cursor cursor = id > 0 ? database.query("reports", null, "_id=?", DbUtils.toArgs(id), null, null, null)
				: database.query("reports", null, "idPublisher=? AND Year=? AND Month=?",
						DbUtils.toArgs(idPublisher, month.year, month.month), null, null, "_id DESC");
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	public void release() {
		close();
	}

	/**
	 * A publisher with its group's name (GroupDesc) and its latest appointment period (the
	 * applications row idApplication, with its Ini and End columns); byGroup reads the id as a
	 * group's and gives the group's publishers by name, as its list shows them (queryPublishers: -2
	 * the congregation, 0 without a group, -3 the disabled).
	 */
	public Cursor queryPublisher(long id, boolean byGroup) {
		String where = !byGroup ? " WHERE p._id = ?" : " WHERE IFNULL(p.Disabled, 0) = " + (id == -3 ? 1 : 0)
				+ (id == 0 ? " AND g._id IS NULL" : id > 0 ? " AND p.idGroup = ?" : "") + " ORDER BY FullName";
		return database.rawQuery("SELECT p.*, " + FULL_NAME + " AS FullName, g.Name AS GroupDesc, a._id AS idApplication,"
				+ " a.DayIni, a.MonthIni, a.YearIni, a.DayEnd, a.MonthEnd, a.YearEnd FROM publishers p"
				+ " LEFT JOIN publishers_groups g ON g._id = p.idGroup LEFT JOIN applications a ON a._id = (SELECT _id"
				+ " FROM applications WHERE idPublisher = p._id AND YearIni IS NOT NULL ORDER BY YearIni DESC, MonthIni DESC,"
				+ " DayIni DESC LIMIT 1)" + where, where.contains("?") ? DbUtils.toArgs(id) : null);
	}

	/**
	 * Writes an appointment period, the Ini and End columns of applications, for the publisher in
	 * startTicks: into row applicationId, or a new row when it is 0, which takes the month of its
	 * start and the publisher's pioneer type. Empty dates clear the columns. Returns the row's id.
	 */
	public long saveSnapshot(long applicationId, ReportSnapshot snapshot) {
		ContentValues values = new ContentValues();
		putDate(values, "Ini", snapshot.startRecord);
		putDate(values, "End", snapshot.endRecord);
		if (applicationId != 0) {
			update("applications", values, applicationId);
			return applicationId;
		}
		values.put("idPublisher", snapshot.startTicks);
		values.put("Year", snapshot.startRecord.year);
		values.put("Month", snapshot.startRecord.month);
		values.put("Pioneer", queryInteger("SELECT Pioneer FROM publishers WHERE _id = ?", snapshot.startTicks));
		return insert(values, "applications");
	}

	/**
	 * A date into its prefixed columns (DayBirth, MonthBirth, YearBirth for "Birth"); an empty date
	 * clears them.
	 */
	public static void putDate(ContentValues values, String prefix, DateValue date) {
		boolean empty = date == null || date.isEmpty();
		values.put("Day" + prefix, empty ? null : date.day);
		values.put("Month" + prefix, empty ? null : date.month);
		values.put("Year" + prefix, empty ? null : date.year);
	}

	/**
	 * The groups a publisher can be put in, for a spinner: "without group" (0), the groups by name,
	 * then the entry that adds a group (-2).
	 */
	public Cursor getGroupChoices(String withoutGroup, String newGroup) {
		return database.rawQuery("SELECT 0 AS _id, ? AS Name, 0 AS Position UNION ALL SELECT _id, Name, 1 FROM publishers_groups"
				+ " UNION ALL SELECT -2, ?, 2 ORDER BY Position, Name COLLATE NOCASE", new String[] {withoutGroup, newGroup});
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
				// IdContact holds the contact's lookup URI
				Uri photo = ButtonContact.getContactPhoto(context, Uri.parse(cursor.getString(1)));
				ContentValues values = new ContentValues();
				values.put("thumbnailUri", photo != null ? photo.toString() : null);
				database.update("publishers", values, "_id=?", new String[] {cursor.getString(0)});
			} while (cursor.moveToNext());
			return true;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Publishers p of a group: -2 the whole congregation, 0 those without a group (or of one deleted). Its arguments:
	 * the group id twice.
	 */
	public static final String GROUP_WHERE = "(CAST(? AS INTEGER) = -2"
			+ " OR IFNULL((SELECT _id FROM publishers_groups WHERE _id = p.idGroup), 0) = CAST(? AS INTEGER))";

	/**
	 * Publishers p who reported for the congregation in the six months up to a month (Year * 12 +
	 * Month). Its arguments: that month twice.
	 */
	public static final String RECENT_REPORT = "EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id"
			+ " AND IFNULL(r.OtherCongregation, 0) = 0 AND r.Year * 12 + r.Month BETWEEN CAST(? AS INTEGER) - 5 AND CAST(? AS INTEGER))";

	/**
	 * Active publishers: not disabled, and reported in the six months up to the month.
	 */
	public static final String ACTIVE = "IFNULL(p.Disabled, 0) = 0 AND " + RECENT_REPORT;

	/**
	 * Publishers p with a report for a month. Its arguments: the year and the month.
	 */
	public static final String REPORTED = "EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id AND r.Year = ? AND r.Month = ?)";

	public static int monthIndex(DateValue month) {
		return month.year * 12 + month.month;
	}

	/**
	 * The first value of the query, null when it is NULL or there is no row.
	 */
	public Integer queryInteger(String sql, Object... args) {
		Cursor cursor = database.rawQuery(sql, DbUtils.toArgs(args));
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(Math.round(cursor.getFloat(0))) : null;
		} finally {
			cursor.close();
		}
	}

	public int countPublishers(String where, Object... args) {
		return queryInteger("SELECT COUNT(*) FROM publishers p WHERE " + where, args);
	}

	/**
	 * The congregation's reports (not those of another congregation) of a group's publishers from
	 * month first to last (Year * 12 + Month), added up by kind: 0 publishers (PioneerReport -1
	 * and 0), 1 auxiliary, 2 regular and 3 special pioneers, 4 missionaries.
	 */
	public ReportLine[] sumReports(long groupId, int first, int last) {
		int[] titles = {R.string.pub_Publisher_plural, R.string.loc_PioneerAux_plural, R.string.loc_PioneerReg_plural,
				R.string.report_special_pioneers, R.string.report_missionaries};
		ReportLine[] kinds = new ReportLine[titles.length];
		for (int i = 0; i < titles.length; i++) {
			kinds[i] = new ReportLine(context.getString(titles[i]));
		}
		Cursor cursor = database.rawQuery("SELECT MAX(IFNULL(r.PioneerReport, 0), 0) AS Kind, COUNT(*), SUM(IFNULL(r.Hours, 0)),"
				+ " SUM(IFNULL(r.Minutes, 0)), SUM(IFNULL(r.Placements, 0)), SUM(IFNULL(r.Video, 0)), SUM(IFNULL(r.ReturnVisits, 0)),"
				+ " SUM(IFNULL(r.BibleStudies, 0)) FROM reports r JOIN publishers p ON p._id = r.idPublisher"
				+ " WHERE IFNULL(r.OtherCongregation, 0) = 0 AND " + GROUP_WHERE
				+ " AND r.Year * 12 + r.Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER) GROUP BY Kind",
				DbUtils.toArgs(groupId, groupId, first, last));
		try {
			while (cursor.moveToNext()) {
				int kind = cursor.getInt(0);
				if (kind < kinds.length) {
					kinds[kind].add(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
							cursor.getInt(6), cursor.getInt(7));
				}
			}
		} finally {
			cursor.close();
		}
		return kinds;
	}

	/**
	 * A month's totals of a group: publishers to missionaries by kind (see sumReports), the active
	 * deaf publishers (without figures: time null). periodOne to periodThree are the first three; for
	 * the whole congregation (-2) they take the month's adjustments too, unless
	 * withoutAdjustments. option names the month's view; 1 is the only one asked for.
	 */
	public MonthTotals getReportTotals(int option, long groupId, DateValue month, boolean withoutAdjustments) {
		int index = monthIndex(month);
		ReportLine[] kinds = sumReports(groupId, index, index);
		Cursor cursor = !withoutAdjustments && groupId == -2 ? queryMonth(month) : null;
		if (cursor != null) {
			try {
				String[] suffixes = {"", AUXILIARY_SUFFIX, REGULAR_SUFFIX};
				for (int i = 0; i < suffixes.length; i++) {
					String suffix = suffixes[i];
					kinds[i].add(intOf(cursor, "ReportCount" + suffix), intOf(cursor, "Hours" + suffix), i == 0 ? intOf(cursor, "Minutes") : 0,
							intOf(cursor, "Placements" + suffix), intOf(cursor, "Video" + suffix), intOf(cursor, "ReturnVisits" + suffix),
							intOf(cursor, "BibleStudies" + suffix));
				}
			} finally {
				cursor.close();
			}
		}
		MonthTotals info = new MonthTotals();
		info.publishers = info.periodOne = kinds[0];
		info.auxiliaryPioneers = info.periodTwo = kinds[1];
		info.regularPioneers = info.periodThree = kinds[2];
		info.specialPioneers = kinds[3];
		info.missionaries = kinds[4];
		// The sixth card opens the list of deaf publishers (option 40): it counts the active ones.
		info.deafPublishers = new ReportLine(context.getString(R.string.loc_Publishers_deaf));
		info.deafPublishers.time = null;
		info.deafPublishers.reportCount = countPublishers(ACTIVE + " AND " + GROUP_WHERE + " AND IFNULL(p.Deaf, 0) = 1",
				index, index, groupId, groupId);
		return info;
	}

	public static int intOf(Cursor cursor, String column) {
		int i = cursor.getColumnIndex(column);
		return i < 0 || cursor.isNull(i) ? 0 : cursor.getInt(i);
	}

	/**
	 * The congregation report of a month for a group: the month's totals (with the adjustments
	 * for the whole congregation) and active publishers, the service year's averages up to the
	 * month, the reports of the twelve months up to it for the chart, and for the whole
	 * congregation the S-10.
	 */
	public ReportData getReportList(DateValue month, int option, long groupId) {
		ReportData data = new ReportData();
		int index = monthIndex(month);
		MonthTotals totals = getReportTotals(option, groupId, month, false);
		for (ReportLine item : new ReportLine[] {totals.periodOne, totals.periodTwo, totals.periodThree}) {
			if (item.reportCount > 0) {
				data.totals.items.add(item);
			}
		}
		data.count = countMatching(this, month, new ChoiceItem(groupId));
		data.flagged = countPublishers(ACTIVE + " AND " + GROUP_WHERE + " AND NOT " + REPORTED,
				index, index, groupId, groupId, month.year, month.month) > 0;
		int first = serviceYearStart(month);
		ReportLine[] year = sumReports(groupId, first, index);
		for (int i = 0; i < 3; i++) {
			if (year[i].reportCount > 0) {
				data.averages.add(year[i].average(index - first + 1));
			}
		}
		data.months = month.copy();
		data.totals.range = 12;
		for (int x = 0; x < data.totals.range; x++) {
			int shown = index - data.totals.range + 1 + x;
			data.addChartMonth(x, sumReports(groupId, shown, shown));
		}
		if (groupId == -2) {
			data.s10 = getS10(first, index);
		}
		return data;
	}

	/**
	 * The S-10 of the service year that starts with month first, up to month last (both Year * 12
	 * + Month): active, inactive (reported before, not in the last six months), reactivated (a
	 * report in the period after six months or more without one), and the active deaf, blind
	 * and incarcerated publishers; the meetings' average attendance.
	 */
	public app.sheet.S10Summary getS10(int first, int last) {
		app.sheet.S10Summary s10 = new app.sheet.S10Summary();
		s10.period = new DateValue(last / 12, last % 12, 1);
		s10.period.period = 7;
		s10.total = countPublishers(ACTIVE, last, last);
		s10.inactiveCount = countPublishers("IFNULL(p.Disabled, 0) = 0 AND NOT " + RECENT_REPORT
				+ " AND EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id AND r.Year * 12 + r.Month < CAST(? AS INTEGER))",
				last, last, last);
		s10.reactivatedCount = countPublishers("EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id"
				+ " AND r.Year * 12 + r.Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)"
				+ " AND NOT EXISTS (SELECT 1 FROM reports q WHERE q.idPublisher = p._id"
				+ " AND q.Year * 12 + q.Month BETWEEN r.Year * 12 + r.Month - 6 AND r.Year * 12 + r.Month - 1)"
				+ " AND EXISTS (SELECT 1 FROM reports q WHERE q.idPublisher = p._id AND q.Year * 12 + q.Month < r.Year * 12 + r.Month - 6))",
				first, last);
		s10.deafCount = countPublishers(ACTIVE + " AND p.Deaf = 1", last, last);
		s10.blindCount = countPublishers(ACTIVE + " AND p.Blind = 1", last, last);
		s10.incarceratedCount = countPublishers(ACTIVE + " AND p.Incarcerated = 1", last, last);
		// the congregation's meetings held, as its attendance card counts them
		String attendance = "SELECT AVG(Attendance) FROM attendance WHERE IFNULL(idGroup, 0) = 0 AND Attendance > 0"
				+ " AND Year * 12 + Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER) AND IFNULL(Meeting, 0) ";
		s10.weekendAverage = queryInteger(attendance + "<> 0", first, last);
		s10.midweekAverage = queryInteger(attendance + "= 0", first, last);
		return s10;
	}

	/**
	 * Of the months from first on, those that are over (before this month) and not closed.
	 */
	public int countOpenMonths(DateValue first, int months) {
		int start = monthIndex(first);
		int end = Math.min(start + months, monthIndex(StringUtils.today()));
		Integer closed = queryInteger("SELECT COUNT(DISTINCT Year * 12 + Month) FROM months_locked"
				+ " WHERE Year * 12 + Month >= CAST(? AS INTEGER) AND Year * 12 + Month < CAST(? AS INTEGER)", start, end);
		return Math.max(0, end - start - closed);
	}

	public boolean needsContactsPermission() {
		return needsContactsPermission;
	}

	/**
	 * The number of active publishers who have not reported for the month: the reminders list's.
	 */
	public int countUnreported(DateValue month) {
		return countPublishers(ACTIVE + " AND NOT " + REPORTED, monthIndex(month), monthIndex(month), month.year, month.month);
	}

	/**
	 * Whether a meeting was held (1), by its count: a count above 0; 0 when it was not.
	 */
	public static int getStatus(int attendance) {
		return attendance > 0 ? 1 : 0;
	}

	/**
	 * The first month (Year * 12 + Month) of the service year that the month falls in.
	 */
	public static int serviceYearStart(DateValue month) {
		return monthIndex(month) - (month.month + 4) % 12;
	}

	/**
	 * A group's meetings (idGroup 0 the congregation's) in the months first to last (Year * 12 +
	 * Month). Its arguments: the group, first and last.
	 */
	public static final String ATTENDANCE_WHERE = "IFNULL(idGroup, 0) = CAST(? AS INTEGER)"
			+ " AND Year * 12 + Month BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)";

	/**
	 * Adds a meeting's attendance and second attendance (an import's row): Meeting 0 the midweek
	 * meeting, 1 the weekend's (a Saturday or Sunday date); true when the row was written.
	 */
	public boolean insertAttendance(long idGroup, DateValue date, int attendance, Integer attendance2, String notes) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.clear();
		day.set(date.year, date.month, date.day);
		int weekday = day.get(java.util.Calendar.DAY_OF_WEEK);
		ContentValues values = new ContentValues();
		values.put("idGroup", idGroup);
		values.put("Day", date.day);
		values.put("Month", date.month);
		values.put("Year", date.year);
		values.put("Meeting", weekday == java.util.Calendar.SATURDAY || weekday == java.util.Calendar.SUNDAY ? 1 : 0);
		values.put("Attendance", attendance);
		values.put("Attendance2", attendance2);
		values.put("Notes", notes);
		return insert(values, "attendance") > 0;
	}

	/**
	 * A group's meetings held (a count above 0) in count months from month first (Year * 12 +
	 * Month) on, added up by month and meeting: one result a month, in order.
	 */
	public ArrayList<AttendanceResult> loadMonths(long groupId, int first, int count) {
		ArrayList<AttendanceResult> months = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			months.add(new AttendanceResult(new DateValue((first + i) / 12, (first + i) % 12, 1)));
		}
		Cursor cursor = database.rawQuery("SELECT Year * 12 + Month, MIN(IFNULL(Meeting, 0), 1) AS Kind, COUNT(*), SUM(Attendance),"
				+ " SUM(CASE WHEN Attendance2 > 0 THEN 1 ELSE 0 END), SUM(MAX(IFNULL(Attendance2, 0), 0)) FROM attendance"
				+ " WHERE Attendance > 0 AND " + ATTENDANCE_WHERE + " GROUP BY Year * 12 + Month, Kind",
				DbUtils.toArgs(groupId, first, first + count - 1));
		try {
			while (cursor.moveToNext()) {
				AttendanceResult.MeetingTotals totals = months.get(cursor.getInt(0) - first).totals(cursor.getInt(1));
				totals.meetings = cursor.getInt(2);
				totals.attendance = cursor.getInt(3);
				totals.meetings2 = cursor.getInt(4);
				totals.attendance2 = cursor.getInt(5);
			}
		} finally {
			cursor.close();
		}
		return months;
	}

	/**
	 * A group's attendance in the service year of the month. Option 1: a row per meeting, the
	 * midweek then the weekend meetings of each month under a header row (_id 0, Day 0) with their
	 * average counts, the meetings not held (Attendance 0) with them when notHeld is set; any other
	 * option: the months added up (SummaryCursor). orderAsc puts the first month first.
	 */
	public Cursor queryAttendance(ContactGroup group, DateValue month, int option, boolean orderAsc, boolean notHeld) {
		int first = serviceYearStart(month);
		if (option != 1) {
			ArrayList<AttendanceResult> months = loadMonths(group.groupId, first, 12);
			if (!orderAsc) {
				Collections.reverse(months);
			}
			return new SummaryCursor(months);
		}
		String order = orderAsc ? "" : " DESC";
		String where = ATTENDANCE_WHERE + (notHeld ? "" : " AND Attendance > 0");
		String sql = "SELECT _id, MIN(IFNULL(Meeting, 0), 1) AS Meeting, Day, Month, Year,"
				+ " CAST(strftime('%w', printf('%04d-%02d-%02d', Year, Month + 1, Day)) AS INTEGER) AS DayofWeek,"
				+ " Attendance, Attendance2, Notes, (SELECT Name FROM publishers_groups g WHERE g._id = idGroup) AS GroupDesc"
				+ " FROM attendance WHERE " + where + " UNION ALL SELECT 0, MIN(IFNULL(Meeting, 0), 1) AS Kind, 0, Month, Year, NULL,"
				+ " CAST(ROUND(AVG(CASE WHEN Attendance > 0 THEN Attendance END)) AS INTEGER),"
				+ " CAST(ROUND(AVG(CASE WHEN Attendance2 > 0 THEN Attendance2 END)) AS INTEGER), NULL, NULL FROM attendance"
				+ " WHERE " + where + " GROUP BY Year, Month, Kind";
		String[] args = DbUtils.toArgs(group.groupId, first, first + 11, group.groupId, first, first + 11);
		return database.rawQuery("SELECT * FROM (" + sql + ") ORDER BY Year" + order + ", Month" + order + ", Meeting, _id <> 0, Day"
				+ order + ", _id", args);
	}

	/**
	 * The attendance card of a group for the month: the month added up, the twelve months up to it
	 * for the chart (a set of averages is left empty when none of its months has one) and the last
	 * attendance entered.
	 */
	public AttendanceResult loadAttendance(ContactGroup group, DateValue month, int option) {
		ArrayList<AttendanceResult> months = loadMonths(group.groupId, monthIndex(month) - 11, 12);
		AttendanceResult result = months.get(11);
		result.values = months;
		boolean midWeek = false;
		boolean weekEnd = false;
		for (int x = 0; x < months.size(); x++) {
			AttendanceResult shown = months.get(x);
			result.labels.add(StringUtils.getMonthName(context, shown.period.month));
			Integer first = shown.midWeek.getAverage();
			Integer second = shown.weekEnd.getAverage();
			result.entries.add(new BarEntry(x, first != null ? first : 0));
			result.compareEntries.add(new BarEntry(x, second != null ? second : 0));
			midWeek |= first != null;
			weekEnd |= second != null;
		}
		if (!midWeek) {
			result.entries.clear();
		}
		if (!weekEnd) {
			result.compareEntries.clear();
		}
		Cursor cursor = database.rawQuery("SELECT Year, Month, Day, MIN(IFNULL(Meeting, 0), 1), IFNULL(Attendance, 0), _id FROM attendance"
				+ " WHERE IFNULL(idGroup, 0) = CAST(? AS INTEGER) ORDER BY _id DESC LIMIT 1", DbUtils.toArgs(group.groupId));
		try {
			if (cursor.moveToFirst()) {
				result.lastDate = new DateValue(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
				result.lastMeeting = cursor.getInt(3);
				result.lastAttendance = cursor.getInt(4);
				result.lastId = cursor.getLong(5);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Whether the month is closed.
	 */
	public boolean isMonthClosed(DateValue month) {
		return exists("SELECT 1 FROM months_locked WHERE Year = ? AND Month = ?", month);
	}

	/**
	 * Whether the month has congregation adjustments.
	 */
	public boolean hasAdjustments(DateValue month) {
		return exists("SELECT 1 FROM adjustments WHERE Year = ? AND Month = ? AND HasData = 1", month);
	}

	public boolean exists(String sql, DateValue month) {
		Cursor cursor = database.rawQuery(sql, DbUtils.dateArgs(1, month));
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Key suffixes of the auxiliary (PA) and regular (PR) pioneers' columns in adjustments.
	 */
	public static final String AUXILIARY_SUFFIX = "PA";
	public static final String REGULAR_SUFFIX = "PR";
	public static final String periodTwoSuffix = AUXILIARY_SUFFIX;
	public static final String periodThreeSuffix = REGULAR_SUFFIX;

	public void openDatabase() {
		open();
	}

	public void closeDatabase() {
		close();
	}

	/**
	 * Whether the month has congregation adjustments (MinistryReport adds them to its totals).
	 */
	public boolean hasMonth(DateValue month) {
		return hasAdjustments(month);
	}

	/**
	 * The active publishers of a group (-2 the congregation) in the month.
	 */
	public static int countMatching(AppDatabase db, DateValue month, app.ui.ChoiceItem group) {
		int index = monthIndex(month);
		return db.countPublishers(ACTIVE + " AND " + GROUP_WHERE, index, index, group.id, group.id);
	}

	/**
	 * A group's meetings of the month (0 the congregation's), for the S-1: summary holds the
	 * weekend meetings. option 1: the month, the only one asked for.
	 */
	public AttendanceResult loadReport(ContactGroup group, DateValue month, int option) {
		AttendanceResult result = loadMonths(group.groupId, monthIndex(month), 1).get(0);
		result.summary = result.weekEnd;
		return result;
	}

	/**
	 * Deletes the rows that match; true when one or more went.
	 */
	public boolean delete(String table, String where, String[] args) {
		return database.delete(table, where, args) > 0;
	}

	public boolean delete(String table, long id) {
		return delete(table, "_id=?", DbUtils.toArgs(id));
	}

	public boolean update(String table, ContentValues values, long id) {
		return database.update(table, values, "_id=?", DbUtils.toArgs(id)) > 0;
	}

	/**
	 * The new row's id, or -1 when the insert failed.
	 */
	public long insert(ContentValues values, String table) {
		return database.insert(table, null, values);
	}

	/**
	 * Closes the month (a months_locked row) or opens it again.
	 */
	public void lockMonth(DateValue month, boolean closed) {
		delete("months_locked", "Year=? AND Month=?", DbUtils.dateArgs(1, month));
		if (closed) {
			ContentValues values = new ContentValues();
			values.put("Year", month.year);
			values.put("Month", month.month);
			insert(values, "months_locked");
		}
	}

	/**
	 * The month's adjustments row, on its first row, or null when the month has none.
	 */
	public Cursor queryMonth(DateValue month) {
		Cursor cursor = database.query("adjustments", null, "Year=? AND Month=?", DbUtils.dateArgs(1, month), null, null, null);
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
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
	 * The column of a list row that shows an application's period, from its Ini and End columns.
	 */
	public static final String COLUMN_PERIOD = "Period";

	/**
	 * The option filters of the publisher list, by the list's Option (the presets of a new
	 * publisher in PublisherClickListener are the same).
	 */
	public static String optionWhere(int option) {
		switch (option) {
			case 1: return "p.Favorite = 1";
			case 2: return "p.SexMF = 0";
			case 3: case 33: return "p.SexMF = 1";
			case 34: case 36: return "p.Servant = 1";
			case 35: return "p.Elder = 1";
			case 37: return "p.Pioneer = 1";
			case 38: return "p.Pioneer = 2";
			case 39: return "p.ConstructionServant = 1";
			case 40: return "p.Deaf = 1";
			case 41: return "p.Incarcerated = 1";
			default: return null;
		}
	}

	/**
	 * The publishers of the list, by name: groupId -2 the congregation, 0 those without a group, -3
	 * the disabled ones, else the group's; narrowed by the option (optionWhere, and the month's
	 * options of the report screens: 10 and 13 to 17), by the month's reports (reported 1 those
	 * who have reported, -1 those who have not, 0 either; reported 1 of a service year, period 7,
	 * those the S-10 counts active up to its month) and by a part of the name.
	 */
	public Cursor queryPublishers(long groupId, int option, DateValue month, int reported, String search) {
		ArrayList<String> args = new ArrayList<>();
		StringBuilder sql = new StringBuilder("SELECT p._id AS _id, " + FULL_NAME + " AS FullName, g.Name AS GroupDesc,"
				+ " p.Email AS Email, p.PhoneMobile AS PhoneMobile, p.thumbnailUri AS thumbnailUri"
				+ " FROM publishers p LEFT JOIN publishers_groups g ON g._id = p.idGroup WHERE IFNULL(p.Disabled, 0) = ");
		sql.append(groupId == -3 ? "1" : "0");
		if (groupId == 0) {
			sql.append(" AND g._id IS NULL");
		} else if (groupId > 0) {
			sql.append(" AND p.idGroup = ?");
			args.add(String.valueOf(groupId));
		}
		String where = optionWhere(option);
		if (where != null) {
			sql.append(" AND ").append(where);
		}
		if (month != null && (option == 10 || option == 40)) {
			// the active publishers of the month, as the report's total and deaf cards count them
			sql.append(" AND ").append(RECENT_REPORT);
			args.add(String.valueOf(monthIndex(month)));
			args.add(String.valueOf(monthIndex(month)));
		} else if (month != null && option >= 13 && option <= 17) {
			// those who reported for the month as publishers (13), auxiliary (14), regular (15) or
			// special pioneers (16), or missionaries (17): the report's detail cards
			sql.append(" AND EXISTS (SELECT 1 FROM reports r WHERE r.idPublisher = p._id AND IFNULL(r.OtherCongregation, 0) = 0"
					+ " AND r.Year = ? AND r.Month = ? AND MAX(IFNULL(r.PioneerReport, 0), 0) = CAST(? AS INTEGER))");
			args.add(String.valueOf(month.year));
			args.add(String.valueOf(month.month));
			args.add(String.valueOf(option - 13));
		}
		if (month != null && reported > 0 && month.period == 7) {
			sql.append(" AND ").append(RECENT_REPORT);
			args.add(String.valueOf(monthIndex(month)));
			args.add(String.valueOf(monthIndex(month)));
		} else if (month != null && reported != 0) {
			sql.append(reported > 0 ? " AND " : " AND NOT ").append(REPORTED);
			args.add(String.valueOf(month.year));
			args.add(String.valueOf(month.month));
		}
		if (search != null && search.trim().length() > 0) {
			sql.append(" AND FullName LIKE ?");
			args.add("%" + search.trim() + "%");
		}
		return database.rawQuery(sql.append(" ORDER BY FullName COLLATE NOCASE").toString(), args.toArray(new String[0]));
	}

	/**
	 * The congregation's publishers whose name holds the text (all of them for none).
	 */
	public Cursor queryPublishers(String search) {
		return queryPublishers(-2, 0, null, 0, search);
	}

	/**
	 * The column's values of the publishers whose ids the text holds (separated by commas), joined
	 * by commas; empty values are left out. column is one of the code's column names.
	 */
	public String collectValues(String ids, String column) {
		String[] args = ids.split(",");
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < args.length; i++) {
			marks.append(",?");
		}
		Cursor cursor = database.rawQuery("SELECT " + column + " FROM publishers WHERE _id IN (" + marks + ") AND IFNULL("
				+ column + ", '') <> '' ORDER BY " + FULL_NAME, args);
		StringBuilder values = new StringBuilder();
		try {
			while (cursor.moveToNext()) {
				values.append(values.length() > 0 ? "," : "").append(cursor.getString(0).trim());
			}
		} finally {
			cursor.close();
		}
		return values.toString();
	}

	/**
	 * Every publisher (activeOnly: those not disabled), by name; lastNameFirst names them "Last,
	 * First".
	 */
	public Cursor getPublishers(boolean activeOnly, boolean lastNameFirst) {
		String name = lastNameFirst ? "TRIM(IFNULL(LastName, '') || ', ' || IFNULL(FirstName, ''), ', ')" : FULL_NAME;
		return database.rawQuery("SELECT _id, " + name + " AS FullName, thumbnailUri FROM publishers"
				+ (activeOnly ? " WHERE IFNULL(Disabled, 0) = 0" : "") + " ORDER BY FullName COLLATE NOCASE", null);
	}

	/**
	 * Removes what belongs to a deleted publisher: the reports, the reports waiting for import and
	 * the applications.
	 */
	public void deletePublisherData(long id) {
		String[] args = DbUtils.toArgs(id);
		for (String table : new String[] {"reports", "reports_temp", "applications"}) {
			database.delete(table, "idPublisher=?", args);
		}
	}

	/**
	 * A publisher's rows of the table for the date: mode 0 its year, 1 its month, 2 its day (as
	 * DbUtils.dateArgs); the arguments come from buildWhereArgs.
	 */
	public static String buildWhere(String table, DateValue date, int mode) {
		String where = table + ".idPublisher=? AND " + table + ".Year=?";
		if (mode >= 1) {
			where += " AND " + table + ".Month=?";
		}
		return mode >= 2 ? where + " AND " + table + ".Day=?" : where;
	}

	public static Object[] buildWhereArgs(DateValue date, int mode, long id) {
		String[] dateArgs = DbUtils.dateArgs(mode, date);
		Object[] args = new Object[dateArgs.length + 1];
		args[0] = id;
		System.arraycopy(dateArgs, 0, args, 1, dateArgs.length);
		return args;
	}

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

	/**
	 * The columns of one of the app's tables (TABLES), for a query of all its columns.
	 */
	public static final class Projection {
		public final ArrayList<String> columns = new ArrayList<>();

		public String[] getColumns() {
			return columns.toArray(new String[0]);
		}
	}

	public static Projection projectionFor(String table) {
		Projection projection = new Projection();
		for (String create : TABLES) {
			if (create.split(" ")[2].equals(table)) {
				String body = create.substring(create.indexOf('(') + 1, create.lastIndexOf(')'));
				for (String column : body.split(", ")) {
					projection.columns.add(column.split(" ")[0]);
				}
			}
		}
		return projection;
	}

	public Cursor query(String table, String[] columns, String where, String[] args, String groupBy, String orderBy) {
		return database.query(table, columns, where, args, groupBy, null, orderBy);
	}

	/**
	 * The _id of the first row that matches, or 0 when none does.
	 */
	public long queryIdWhere(String table, String where, String[] args) {
		Cursor cursor = database.query(table, new String[] {"_id"}, where, args, null, null, "_id", "1");
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Runs the statement; false (logged) when it failed.
	 */
	public boolean execSql(String sql) {
		try {
			database.execSQL(sql);
			return true;
		} catch (android.database.SQLException e) {
			app.util.ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Adds a publisher of an import's row; the emergency contact (name and how to reach) goes into
	 * the notes. True when the row was written.
	 */
	public boolean insertPublisher(Integer number, String firstName, String middleName, String lastName, String contactUri,
			String thumbnailUri, long idGroup, int pioneer, int servant, int elder, DateValue birth, Integer sexMF,
			DateValue baptism, int anointed, int removed, int disabled, String phoneMobile, String phoneHome, String phoneWork,
			String email, String emergencyName, String emergencyContact, String street, String city, String notes) {
		ContentValues values = new ContentValues();
		values.put("Number", number);
		values.put("FirstName", firstName);
		values.put("MiddleName", middleName);
		values.put("LastName", lastName);
		values.put("IdContact", contactUri);
		values.put("thumbnailUri", thumbnailUri);
		values.put("idGroup", idGroup);
		values.put("Pioneer", pioneer);
		values.put("Servant", servant);
		values.put("Elder", elder);
		putDate(values, "Birth", birth);
		values.put("SexMF", sexMF);
		putDate(values, "Bapt", baptism);
		values.put("Anointed", anointed);
		values.put("disfellowshipped", removed);
		values.put("Disabled", disabled);
		values.put("PhoneMobile", phoneMobile);
		values.put("PhoneHome", phoneHome);
		values.put("PhoneWork", phoneWork);
		values.put("Email", email);
		values.put("Street", street);
		values.put("City", city);
		String emergency = (emergencyName + " " + emergencyContact).trim();
		if (!emergency.isEmpty()) {
			String line = context.getString(R.string.loc_contact_emergency) + ": " + emergency;
			notes = notes == null || notes.isEmpty() ? line : notes + "\n" + line;
		}
		values.put("Notes", notes);
		return insert(values, "publishers") > 0;
	}

	/**
	 * Adds the report of a publisher found by name (first and last, or with the middle name) for
	 * the month, in place of the one the month had: PioneerReport is the pioneer kind (1 to 4),
	 * else -1 when the row tells that the publisher did not share in the ministry (0), else 0.
	 * False when no publisher has the name.
	 */
	public boolean insertReport(String name, DateValue month, int ministry, int bibleStudies, int bibleStudies2, int pioneer,
			int hours, int hoursLDC, int tsHours, String notes, int otherCongregation) {
		long idPublisher = queryIdWhere("publishers", FULL_NAME + " = TRIM(?) COLLATE NOCASE OR TRIM(IFNULL(FirstName, '') || ' '"
				+ " || IFNULL(MiddleName, '') || ' ' || IFNULL(LastName, '')) = TRIM(?) COLLATE NOCASE", new String[] {name, name});
		if (idPublisher == 0) {
			return false;
		}
		delete("reports", "idPublisher=? AND Year=? AND Month=?", DbUtils.toArgs(idPublisher, month.year, month.month));
		ContentValues values = new ContentValues();
		values.put("idPublisher", idPublisher);
		values.put("Year", month.year);
		values.put("Month", month.month);
		values.put("Hours", hours);
		values.put("Minutes", 0);
		values.put("HoursLDC", hoursLDC);
		values.put("TSHours", tsHours);
		values.put("BibleStudies", bibleStudies);
		values.put("BibleStudies2", bibleStudies2);
		values.put("PioneerReport", pioneer > 0 ? pioneer : ministry == 0 ? -1 : 0);
		values.put("OtherCongregation", otherCongregation > 0 ? 1 : 0);
		values.put("Notes", notes);
		return insert(values, "reports") > 0;
	}

	/**
	 * The reports an import staged (reports_temp), by month, with their service year (named by the
	 * year it ends in) and the name of the publisher they were given to.
	 */
	public Cursor queryTemporaryReports() {
		return database.rawQuery("SELECT t.*, t.Year + (t.Month >= 8) AS " + COLUMN_SERVICE_YEAR + ", (SELECT " + FULL_NAME
				+ " FROM publishers WHERE _id = t.idPublisher) AS FullName FROM reports_temp t ORDER BY t.Year, t.Month", null);
	}

	/**
	 * After reports were added to the publisher: its last month reported (DayLast, MonthLast,
	 * YearLast) from its reports.
	 */
	public static void syncPublisher(SQLiteDatabase database, long idPublisher, boolean notify, Context context) {
		database.execSQL("UPDATE publishers SET DayLast = 1, MonthLast = (SELECT MAX(Year * 12 + Month) % 12 FROM reports r WHERE"
				+ " r.idPublisher = publishers._id), YearLast = (SELECT MAX(Year * 12 + Month) / 12 FROM reports r WHERE"
				+ " r.idPublisher = publishers._id) WHERE _id = ?", new Object[] {idPublisher});
	}
}
