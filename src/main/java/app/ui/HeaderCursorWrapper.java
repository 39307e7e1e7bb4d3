/*
 * Cursor that passes its calls on to a wrapped cursor. When it is built, it counts header rows,
 * meaning rows whose _id column is 0. CursorListFragment.updateCountLabel subtracts headerCount
 * from the adapter count, so the footer counts only real records. Counts, positions and values
 * come unchanged from the wrapped cursor, so header rows still take up list positions.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

public final class HeaderCursorWrapper implements Cursor {

    /**
     * May be null; close is the only method that checks for that.
     */
    public final Cursor cursor;
    /**
     * Number of rows with _id 0, counted once in the constructor; it is not updated if the data
     * changes later.
     */
    public int headerCount;

    public HeaderCursorWrapper(Cursor cursor) {

        this.cursor = cursor;
        headerCount = 0;

        // A null cursor gives headerCount 0.
        if(cursor == null)
            return;

        cursor.getCount();

        // An empty cursor gives headerCount 0.
        if(!cursor.moveToFirst())
            return;

        int colId = cursor.getColumnIndex("_id");

        // Counting happens only when the first row has id 0, and then every later row with id 0 is
        // counted, not just the leading ones. Ids 0,0,7,9 give 2, ids 0,4,0 give 2, and ids 5,0
        // give 0. If counting ran, the cursor ends after the last row; otherwise it stays on the
        // first row.
        if(cursor.getLong(colId) == 0) {
            headerCount = 1;
            while(cursor.moveToNext()) {
                if(cursor.getLong(colId) == 0)
                    headerCount++;
            }
        }
    }

    @Override
    public final void close() {
        // Closing does nothing for a null cursor or one that is already closed, so it can be
        // called more than once.
        if(cursor != null && !cursor.isClosed())
            cursor.close();
    }

    @Override
    public final void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public final void deactivate() {
        cursor.deactivate();
    }

    @Override
    public final byte[] getBlob(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public final int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public final int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public final int getColumnIndexOrThrow(String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public final String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public final int getCount() {

        // Includes header rows; callers that want only records subtract headerCount.
        return cursor.getCount();
    }

    @Override
    public final double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public final Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public final float getFloat(int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public final int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public final long getLong(int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    @Override
    public final Uri getNotificationUri() {
        return cursor.getNotificationUri();
    }

    @Override
    public final int getPosition() {
        // Positions count header rows too, matching the adapter's positions.
        return cursor.getPosition();
    }

    @Override
    public final short getShort(int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public final String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public final int getType(int columnIndex) {
        return cursor.getType(columnIndex);
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public final boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public final boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public final boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public final boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public final boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public final boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public final boolean move(int offset) {
        return cursor.move(offset);
    }

    @Override
    public final boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public final boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public final boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public final boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public final boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public final void registerContentObserver(ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public final boolean requery() {
        return cursor.requery();
    }

    @Override
    public final Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @Override
    public final void setExtras(Bundle extras) {
        cursor.setExtras(extras);
    }

    @Override
    public final void setNotificationUri(ContentResolver cr, Uri uri) {
        cursor.setNotificationUri(cr, uri);
    }

    @Override
    public final void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }
}
