package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import callback.CellBinder;

/**
 * A ListCursorAdapter whose cells can be bound by a viewBinder; cells it leaves get the column's
 * text.
 */
public class ChangeableCursorAdapter extends ListCursorAdapter {
	public CellBinder viewBinder;

	public ChangeableCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor c, int columnIndex) {
				return viewBinder != null && viewBinder.bindView(view, c, columnIndex);
			}
		});
	}
}
