/*
 * Creation hook: receives the new group's name and a view, and returns a long.
 */
package app.ui;

import android.view.View;

public interface NewGroupCallback
{

    abstract long onNewGroup(String name, View view);
}
