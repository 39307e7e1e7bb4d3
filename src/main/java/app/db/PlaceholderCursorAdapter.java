/*
 * Shows cursor rows as a list where a row whose _id is 0 acts as a placeholder. Such a row is
 * inflated from a separate layout, reports view type 0 and cannot be clicked, while other rows use
 * the normal layout, type 1 and stay enabled. swapCursor keeps a local cursor reference and the
 * _id column index, which getCount, getItemViewType and isEnabled read.
 */
package app.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ErrorLogger;

public final class PlaceholderCursorAdapter extends BaseActivityAdapter {
    public static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * Index of the "_id" column in the current cursor, refreshed by swapCursor; it stays 0 until a
     * non-null cursor is swapped in.
     */
    public int idColumn;
    public final int itemViewType;
    public final LayoutInflater inflater;
    public Cursor cursor;
    public final int placeholderLayout;

    public PlaceholderCursorAdapter(Activity activity, int layout, int placeholderLayout, String[] from, int[] to) {
        super(activity, layout, from, to);
        this.itemViewType = 1;
        this.cursor = null;
        this.inflater = LayoutInflater.from(activity);
        this.placeholderLayout = placeholderLayout;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final void onResult(String result) {
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Rows with id 0 use the placeholder layout.
        if (cursor.getLong(this.idColumn) == 0) {
            return this.inflater.inflate(this.placeholderLayout, viewGroup, false);
        }
        return super.newView(context, cursor, viewGroup);
    }

    @Override
    public final int getCount() {
        Cursor cursor = this.cursor;
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        try {
            Cursor cursor = this.cursor;
            // A null cursor or a position the cursor cannot move to counts as a placeholder, so
            // such rows are disabled too.
            if (cursor == null || !cursor.moveToPosition(position)) {
                return 0;
            }
            return this.cursor.getLong(this.idColumn) == 0 ? 0 : this.itemViewType;
        } catch (Exception e) {
            ErrorLogger.showError(e, this.activity);
            return 0;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Two types match the values getItemViewType can return: 0 for placeholder rows, 1 for
        // normal rows.
        return 2;
    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        // The field and column index are set before the superclass swap, so they already describe
        // the new cursor while the superclass runs. A null cursor leaves the old index in place,
        // but every reader checks the cursor for null first.
        this.cursor = cursor;
        if (cursor != null) {
            this.idColumn = cursor.getColumnIndex("_id");
        }
        return super.swapCursor(cursor);
    }

    @Override
    public final boolean isEnabled(int position) {
        if (this.cursor == null) {
            return false;
        }
        try {
            // For example, a row with _id 0 gets type 0 and is disabled, while a row with _id 12
            // gets type 1 and is enabled.
            return getItemViewType(position) != 0;
        } catch (Exception e) {
            ErrorLogger.showError(e, this.activity);
            return false;
        }
    }
}
