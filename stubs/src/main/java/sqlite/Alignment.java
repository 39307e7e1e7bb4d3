// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper.Factory, under the name the code gives it.
package sqlite;

public interface Alignment {
	BorderStyle createRequest(ConfirmImportListener configuration);
}
