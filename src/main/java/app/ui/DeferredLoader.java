/*
 * Defers the first load of an AsyncLoader until refresh when the base is not yet started at
 * construction.
 */
package app.ui;

import app.content.AsyncLoader;

public abstract class DeferredLoader extends AsyncLoader
{

    public DeferredLoader(androidx.fragment.app.FragmentActivity activity)
    {
        super(activity);
        if (super.started)
        {
            load();
            return;
        } else
        {
            super.pendingLoad = true;
            return;
        }
    }

    @Override
    public final void refresh()
    {
        boolean flag = super.pendingLoad;
        super.pendingLoad = false;
        // With pendingLoad true, refresh clears it, sets reloadPending and loads. With pendingLoad
        // false, nothing changes.
        super.reloadPending = flag | super.reloadPending;
        if (flag)
        {
            load();
        }
    }
}
