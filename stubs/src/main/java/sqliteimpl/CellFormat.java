// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper, under the name the code gives it.
package sqliteimpl;

import android.content.Context;

import sqlite.BorderStyle;

public final class CellFormat implements BorderStyle {
	public final Context context;
	public final String name;
	public final Object callback;
	public final boolean useNoBackupDirectory;

	public CellFormat(Context context, String name, Object callback, boolean useNoBackupDirectory) {
		this.context = context;
		this.name = name;
		this.callback = callback;
		this.useNoBackupDirectory = useNoBackupDirectory;
	}
}
