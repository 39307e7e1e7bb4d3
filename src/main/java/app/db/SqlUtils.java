package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small SQL helpers for the schema code.
 */
public final class SqlUtils {

	public static long orDefault(Long value, long defaultValue) {
		return value != null ? value : defaultValue;
	}

	/**
	 * The first column of the first row, or null when there is no row or the value is null.
	 */
	public static Long queryForLong(SQLiteDatabase db, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static void dropTable(SQLiteDatabase db, String name) {
		db.execSQL("DROP TABLE IF EXISTS " + name);
	}
}
