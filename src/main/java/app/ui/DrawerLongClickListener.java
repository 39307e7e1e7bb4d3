package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.service.common.NavigationDrawerFragment;

import app.db.ContactGroup;

public final class DrawerLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    public final NavigationDrawerFragment fragment;

    public DrawerLongClickListener(NavigationDrawerFragment navigationdrawerfragment)
    {
        fragment = navigationdrawerfragment;
    }

    /**
     * Returns false when there is no callback or adapter, so the long press is not consumed.
     * The position indexes adapter.items directly, so the rows must line up with items.
     */
    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        NavigationDrawerFragment navigationdrawerfragment = fragment;
        ItemCallback itemcallback = navigationdrawerfragment.itemCallback;
        if (itemcallback != null)
        {
            GroupRowAdapter adapter = navigationdrawerfragment.adapter;
            if (adapter != null)
            {
                return itemcallback.onItemLongPress((ContactGroup)adapter.items.get(position));
            }
        }
        return false;
    }
}
