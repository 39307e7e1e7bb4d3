package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.service.secretary.R;

import app.ui2.MenuItemSelectedListener;

/**
 * An item of a MenuPanel, inflated into the panel's layout: its view, icon and title; a press
 * tells the listener the item's id.
 */
public final class ItemHolder {
    public final View itemView;
    public final View iconView;
    public final View titleView;
    public int itemId;

    public ItemHolder(LayoutInflater inflater, LinearLayout parent, final MenuItemSelectedListener listener) {
        itemView = inflater.inflate(R.layout.menu_panel_item, parent, false);
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        parent.addView(itemView);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemSelected(itemId);
            }
        });
    }
}
