package app.ui;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;

/**
 * CursorListFragment throws IllegalStateException for an activity that does not implement this.
 */
public interface ListCallbacks {

    // Called when the user selects an item from a list.
    void onItemClick(Cursor item, View anchorView);

    // Called when the context menu for a list item is created.
    void onCreateItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo);
}
