/*
 * Binds cursor rows to a row layout through BaseActivityAdapter and answers every SectionIndexer
 * call by delegating to a ReversibleAlphabetIndexer built from the alphabet string resource.
 * swapCursor hands each new cursor to the indexer before the base swap, and onResult changes the
 * column the indexer reads, so sections follow both data and sort changes.
 */
package app.db;

import android.database.Cursor;
import android.widget.SectionIndexer;

import androidx.fragment.app.FragmentActivity;

import com.service.secretary.R;

import java.util.ArrayList;

import app.ui.ReversibleAlphabetIndexer;

public final class IndexedCursorAdapter extends BaseActivityAdapter implements SectionIndexer {
    public final ReversibleAlphabetIndexer indexer;

    public IndexedCursorAdapter(FragmentActivity baseActivity, int rowLayoutResId, ArrayList<String> displayColumnNames, ArrayList<Integer> displayViewIds, String sortColumn) {
        super(baseActivity, rowLayoutResId, displayColumnNames.toArray(new String[0]), BaseActivityAdapter.toIntArray(displayViewIds));
        this.indexer = new ReversibleAlphabetIndexer(sortColumn, baseActivity.getString(R.string.alphabet));
    }

    @Override
    public final void onResult(String columnName) {
        this.indexer.setColumnName(columnName);
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int section) {
        return this.indexer.getPositionForSection(section);
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        // Positions at or past the row count map to section 0 instead of reaching the indexer;
        // with an empty cursor, every position does.
        if (getCount() <= position) {
            return 0;
        }
        return this.indexer.getSectionForPosition(position);
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        return this.indexer.getSections();
    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        this.indexer.setCursor(cursor);
        return super.swapCursor(cursor);
    }
}
