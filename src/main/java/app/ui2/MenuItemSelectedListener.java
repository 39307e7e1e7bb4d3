package app.ui2;

/**
 * Told the id of the MenuPanel item that was pressed.
 */
public interface MenuItemSelectedListener {
    void onMenuItemSelected(int itemId);
}
