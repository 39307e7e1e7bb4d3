/*
 * No-op ListCallbacks that CursorListFragment uses while no activity is attached, so clicks and
 * context menus are ignored.
 */
package app.ui;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;

public final class EmptyListCallbacks implements ListCallbacks {

    @Override
    public final void onCreateItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) { }

    @Override
    public final void onItemClick(Cursor item, View anchorView) { }
}
