// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration, under the name the code gives it.
package sqlite;

import android.content.Context;

public final class ConfirmImportListener {
	public final Context context;
	public final String name;
	public final Object callback;
	public final boolean flag;

	public ConfirmImportListener(Context context, String name, Object callback, boolean flag) {
		this.context = context;
		this.name = name;
		this.callback = callback;
		this.flag = flag;
	}
}
