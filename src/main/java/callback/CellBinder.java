package callback;

import android.database.Cursor;
import android.view.View;

/**
 * Binds one cell of a cursor row; false leaves the cell to the adapter's own binding.
 */
public interface CellBinder {
	boolean bindView(View view, Cursor cursor, int columnIndex);
}
