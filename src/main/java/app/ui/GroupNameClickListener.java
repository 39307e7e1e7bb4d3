/*
 * Applies the name typed into nameInput when its dialog button is pressed. When creating, it calls
 * onNewGroup; otherwise a GroupCallback gets onEditGroup with groupId. After either, an activity
 * that implements RefreshCallback is refreshed.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public final class GroupNameClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final Activity activity;
    public final NewGroupCallback callback;
    public final boolean creating;
    public final long groupId;
    public final View anchorView;
    public final TextView nameInput;

    public GroupNameClickListener(TextView input, boolean create, NewGroupCallback groupCallback, View view, long id, 
            Activity host)
    {
        nameInput = input;
        creating = create;
        callback = groupCallback;
        anchorView = view;
        groupId = id;
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String name = nameInput.getText().toString();
        if (creating)
        {
            // The id that onNewGroup returns is not used here.
            callback.onNewGroup(name, anchorView);
        } else
        if (callback instanceof GroupCallback)
        {
            ((GroupCallback)callback).onEditGroup(groupId, name, anchorView);
        }
        // The refresh follows both paths, including an edit skipped because the callback is not a
        // GroupCallback.
        if (activity instanceof RefreshCallback)
        {
            ((RefreshCallback)activity).refresh();
            return;
        } else
        {
            return;
        }
    }
}
