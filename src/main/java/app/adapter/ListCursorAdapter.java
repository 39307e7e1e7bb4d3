package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Cursor adapter whose rows come from a layout; the cursor it shows is kept in cursor.
 */
public class ListCursorAdapter extends SimpleCursorAdapter {
	public Cursor cursor;

	public ListCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to, 0);
		this.cursor = cursor;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		this.cursor = cursor;
		return super.swapCursor(cursor);
	}
}
