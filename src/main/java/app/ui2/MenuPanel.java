/*
 * Builds a menu panel for MainActivity by inflating menu_panel into itself and appending item rows
 * and dividers to its inner menu_layout. Each addItem passes the listener current at that moment
 * to a new ItemHolder, so setOnMenuItemSelectedListener must be called before addItem for those
 * items to get it. Holders are kept in a map keyed by item id.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.secretary.MainActivity;
import com.service.secretary.R;

import menu.ItemHolder;
import app.util.AppUtils;

import java.util.HashMap;

public final class MenuPanel extends LinearLayout {

    public MenuItemSelectedListener listener = null;

    public final MainActivity activity;

    public final LayoutInflater layoutInflater;

    public final LinearLayout layout;

    public final HashMap items;

    public MenuPanel(MainActivity mainActivity) {
        super(mainActivity, null);
        this.activity = mainActivity;
        this.layoutInflater = LayoutInflater.from(mainActivity);
        this.layoutInflater.inflate(R.layout.menu_panel, this, true);
        this.layout = (LinearLayout) findViewById(R.id.menu_layout);
        this.items = new HashMap<>();
    }

    public void setBackgroundColorId(int colorId) {
        findViewById(R.id.layout_menu).setBackgroundColor(AppUtils.getColor(this.activity, colorId));
    }

    public void setOnMenuItemSelectedListener(MenuItemSelectedListener menuItemSelectedListener) {
        this.listener = menuItemSelectedListener;
    }

    public final void addItem(int itemId, int titleRes, int iconRes) {
        String title = this.activity.getString(titleRes);
        ItemHolder holder = new ItemHolder(this.layoutInflater, this.layout, this.listener);
        ((TextView) holder.titleView).setText(title);
        ((ImageView) holder.iconView).setImageResource(iconRes);
        holder.itemId = itemId;
        holder.itemView.setVisibility(View.VISIBLE);
        // A repeated itemId overwrites the earlier holder in the map.
        this.items.put(itemId, holder);
    }

    public final void addDivider() {
        // The divider width is density plus 0.5, truncated, which rounds to the nearest pixel:
        // density 2.75 gives 3.25, cast to 3.
        View view = new View(this.activity, null);
        view.setBackgroundColor(AppUtils.getColor(this.activity, R.color.menu_panel_divider));
        // One density-independent pixel wide, full height
        this.layout.addView(view, new LinearLayout.LayoutParams((int) ((this.activity.getResources().getDisplayMetrics().density * 1.0f) + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
