/*
 * Extends NewGroupCallback with delete, rename and cancel hooks for a group identified by its id.
 */
package app.ui;

import android.view.View;

public interface GroupCallback
    extends NewGroupCallback
{

    boolean onDeleteGroup(long itemId);

    boolean onEditGroup(long itemId, String name, View view);

    void onCancel();
}
