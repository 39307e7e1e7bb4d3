/*
 * Binds the period column of publisher rows and reacts to selection changes. bindView joins a
 * row's Ini and End dates into one text and returns false for every other column. onSelected
 * notifies the activity only when an item is deselected.
 */
package app.report;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.service.secretary.PublisherListActivity;

import app.db.SelectionCallback;
import callback.CellBinder;
import app.ui.DateValue;

public final class PublisherRowBinder implements SelectionCallback, CellBinder
{
	public final PublisherListActivity activity;

	public PublisherRowBinder(PublisherListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean bindView(View view, Cursor c, int columnIndex)
	{
		if (columnIndex == c.getColumnIndex(AppDatabase.COLUMN_PERIOD)) {
			DateValue start = new DateValue(c, "Ini");
			DateValue end = new DateValue(c, "End");
			StringBuilder ret = new StringBuilder();
			// An empty start gives just " - " plus the end date, an empty end gives just the start
			// date, and two empty dates give an empty text.
			if (!start.isEmpty()) {
				ret.append(start.format(this.activity));
			}
			if (!end.isEmpty()) {
				ret.append(" - ");
				ret.append(end.format(this.activity));
			}
			((TextView) view).setText(ret.toString());
			return true;
		}
		return false;
	}

	@Override
	public void onSelected(int position, long id, boolean selected)
	{
		// Selecting an item does nothing here; only deselection calls onGroupSelected.
		if (!selected) {
			this.activity.onGroupSelected();
		}
	}
}
