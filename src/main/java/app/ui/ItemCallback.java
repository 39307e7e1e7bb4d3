/*
 * Receives an action or a long press on a contact group; the long press handler returns a boolean.
 */
package app.ui;

import app.db.ContactGroup;

public interface ItemCallback {
    void onItemAction(ContactGroup contactGroup);

    boolean onItemLongPress(ContactGroup contactGroup);
}
