/*
 * Loads a cursor of report rows for one publisher, day and option on a background thread, opening
 * its own database for each load and closing it before returning.
 */
package app.report;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.content.AsyncCursorLoader;
import app.ui.DateValue;
import app.ui.HeaderCursorWrapper;

public final class ReportCursorLoader extends AsyncCursorLoader {
	public final FragmentActivity host;
	public final long publisherId;
	public final DateValue day;
	public final int option;

	public ReportCursorLoader(FragmentActivity activity, Bundle extras) {
		super(activity);
		host = activity;
		publisherId = extras.getLong("idPublisher");
		day = new DateValue(extras);
		option = extras.getInt("Option");
	}

	@Override
	public final Object loadInBackground() {
		final AppDatabase database = new AppDatabase(host, true);
		try {
			database.open();
			Cursor c = database.queryReports(publisherId, day, option, false, false, true);
			// runs the query while still on the loader thread
			if (c != null)
				c.getCount();
			// Option 10 wraps the cursor in HeaderCursorWrapper; every other option returns the
			// cursor unwrapped, which may be null.
			final boolean sort = option == 10;
			return sort ? new HeaderCursorWrapper(c) : c;

		} finally {
			// Runs on every exit, including a failed query.
			database.close();
		}
	}
}
