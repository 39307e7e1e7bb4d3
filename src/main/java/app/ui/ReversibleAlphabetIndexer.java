/*
 * AlphabetIndexer for fast scrolling that also handles columns sorted from Z to A and works
 * without a cursor or column. Its direction starts from the alphabet's own order. setCursor resets
 * the direction from the cursor's first and last values, and on a change reverses both the
 * alphabet and the section array. compare flips its sign to match, so the base search still finds
 * sections. With no open cursor or no column name, section queries return 0 or null.
 */
package app.ui;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReversibleAlphabetIndexer extends AlphabetIndexer {

    public String columnName;
    public boolean descending;

    public ReversibleAlphabetIndexer(String columnName, String alphabet) {

        super(null, 0, alphabet);

        this.columnName = null;
        // An alphabet whose first character is greater than its last, such as "ZYX", starts in
        // descending mode; an empty alphabet is ascending.
        descending = alphabet.length() > 0 && alphabet.charAt(0) > alphabet.charAt(alphabet.length() - 1);
        setColumnName(columnName);
    }

    /**
     * Sets column name to use for computing sections
     */
    public final void setColumnName(String columnName) {

        this.columnName = columnName;
        // -1 when no open cursor or no column name is available.
        mColumnIndex =  mDataCursor == null || mDataCursor.isClosed() || this.columnName == null ? -1 : mDataCursor.getColumnIndex(this.columnName);
    }

    @Override
    public final int compare(String word, String letter) {

        // A null word sorts after every letter in the current direction, and a null letter sorts
        // before it.
        if(word == null)
            return descending ? -1 : 1;
        else if(letter == null)
            return !descending ? -1 : 1;

        // Negating the base result lets the base class search a descending list as if it were
        // ascending.
        return ((descending ? -1 : 1) * super.compare(word, letter));
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
    
        return mDataCursor == null || mDataCursor.isClosed() || columnName == null ? 0 : super.getPositionForSection(sectionIndex);
    }

    @Override
    public final int getSectionForPosition(int position) {
    
        return mDataCursor == null || mDataCursor.isClosed() || columnName == null ? 0 : super.getSectionForPosition(position);
    }

    @Override
    public final Object[] getSections() {
    
        return mDataCursor == null || mDataCursor.isClosed() || columnName == null ? null : super.getSections();
    }

    @Override
    public final void setCursor(Cursor cursor) {
    
        super.setCursor(cursor);
    
        if(cursor != null) {
            
            if(columnName != null)
                mColumnIndex = mDataCursor == null || mDataCursor.isClosed() || columnName == null ? -1 : mDataCursor.getColumnIndex(columnName);
            
            if(mColumnIndex >= 0) {
                
                boolean cursorDescending = false;
                
                if(cursor.getCount() > 0) {

                    String firstValue, lastValue;
                    int pos = cursor.getPosition();
                    cursor.moveToFirst();
                    
                    if((firstValue = cursor.getString(mColumnIndex)) != null) {
                        cursor.moveToLast();

                        lastValue = cursor.getString(mColumnIndex);

                        // A null last value, or a first value greater than the last ignoring case,
                        // means the cursor is descending; for example, "Zed" first and "Amy" last.
                        if(lastValue == null || firstValue.compareToIgnoreCase(lastValue) > 0)
                            cursorDescending = true;
                    }
                    
                    // Restores the caller's cursor position after the peek.
                    cursor.moveToPosition(pos);
                }

                if(descending != cursorDescending) {
                    descending = cursorDescending;
                    mAlphabet = new StringBuilder(mAlphabet).reverse().toString();

                    // Reverses the section array returned by getSections in place, so the section
                    // order matches the reversed alphabet.
                    String[] cached = (String[])getSections();
                    List rev = Arrays.asList(cached);
                    Collections.reverse(rev);
                    rev.toArray(cached);
                }
            }
        }
    }
}
