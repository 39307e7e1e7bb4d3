/*
 * Reports a refused schema downgrade as a SQLiteException carrying its message.
 */
package app.db;

import android.database.sqlite.SQLiteException;

public final class DowngradeException extends SQLiteException {
	public DowngradeException(String error) {
		super(error);
	}
}
