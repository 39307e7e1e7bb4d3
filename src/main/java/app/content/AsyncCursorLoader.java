package app.content;

import android.content.Context;
import android.database.Cursor;

/**
 * An AsyncLoader of cursors: the cursor it delivered before is closed when a new one arrives.
 */
public abstract class AsyncCursorLoader extends AsyncLoader {
	public Cursor cursor;

	public AsyncCursorLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Object data) {
		Cursor old = this.cursor;
		this.cursor = (Cursor) data;
		super.deliverResult(data);
		if (old != null && old != data && !old.isClosed()) {
			old.close();
		}
	}
}
