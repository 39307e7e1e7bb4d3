// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper, under the name the code gives it.
package sqliteimpl;

import android.content.Context;

import sqlite.BorderStyle;

public final class CellFormat implements BorderStyle {
	public CellFormat(Context context, String name, Object callback, boolean useNoBackupDirectory) {
	}
}
