/*
 * Loads one group's attendance rows on a background thread. The group, date filter, Option and
 * orderAsc come from the Bundle given to the constructor. Each load opens its own database, runs
 * one query and closes the database in finally on every path. With Option 1 the cursor is wrapped
 * so the list can show header rows; any other Option returns it as is.
 */
package app.report;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.content.AsyncCursorLoader;
import app.db.ContactGroup;
import app.ui.DateValue;
import app.ui.HeaderCursorWrapper;

public final class AttendanceCursorLoader extends AsyncCursorLoader {
    public final FragmentActivity activity;
    public final ContactGroup groupKey;
    public final DateValue filter;
    public final int option;
    public final boolean orderAsc;

    /**
     * The Bundle must hold the keys that ContactGroup and DateValue read. A missing Option reads
     * as 0 and a missing orderAsc as false, because those are the Bundle defaults.
     */
    public AttendanceCursorLoader(final FragmentActivity activity, Bundle state) {
        super(activity);
        this.activity = activity;
        this.groupKey = new ContactGroup(state);
        this.filter = new DateValue(state);
        this.option = state.getInt("Option");
        this.orderAsc = state.getBoolean("orderAsc");
    }

    @Override
    public final Object loadInBackground() {
        Cursor cursor = null;

        AppDatabase db = new AppDatabase(activity, true);
        try {
            db.open();

            cursor = db.queryAttendance(groupKey, filter, option, orderAsc, true);
            if (cursor == null) {
                return null;
            }

            // Reading the count here makes a lazily filled cursor run its query on this loader
            // thread, not later when the list first reads it.
            cursor.getCount();

            if (option != 1) {
                return cursor;
            }

            return new HeaderCursorWrapper(cursor);
        } finally {
            db.close();
        }
    }
}
