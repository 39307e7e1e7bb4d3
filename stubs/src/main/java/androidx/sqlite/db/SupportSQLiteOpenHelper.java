// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper, with its Factory and Configuration.
package androidx.sqlite.db;

import android.content.Context;

/**
 * Lacks the library's database methods, and its Factory method is createRequest where the
 * library's is create.
 */
public interface SupportSQLiteOpenHelper {
	interface Factory {
		SupportSQLiteOpenHelper createRequest(Configuration configuration);
	}

	final class Configuration {
		public final Context context;
		public final String name;
		public final Object callback;
		public final boolean useNoBackupDirectory;

		public Configuration(Context context, String name, Object callback, boolean useNoBackupDirectory) {
			this.context = context;
			this.name = name;
			this.callback = callback;
			this.useNoBackupDirectory = useNoBackupDirectory;
		}
	}
}
