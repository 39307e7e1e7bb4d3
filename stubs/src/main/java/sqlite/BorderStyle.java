// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper, under the name the code gives it.
package sqlite;

public interface BorderStyle {
}
