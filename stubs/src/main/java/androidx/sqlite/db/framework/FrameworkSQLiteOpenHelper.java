// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.
package androidx.sqlite.db.framework;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Its constructor ignores every argument, unlike the library's.
 */
public final class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
	public FrameworkSQLiteOpenHelper(Context context, String name, Object callback, boolean useNoBackupDirectory) {
	}
}
