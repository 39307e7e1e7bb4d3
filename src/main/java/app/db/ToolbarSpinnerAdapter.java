/*
 * Places a Spinner inside the activity's toolbar, fills it with ChoiceItem rows and hides the
 * toolbar title while a list is shown. Selections reach SpinnerSelectionListener, which reports
 * them through the SelectionCallback and, when not suppressed, saves the chosen id per pager tab
 * in the named shared preferences; loadSavedId reads it back with defaultId as fallback.
 * setSpinnerPosition sets suppressCallback before a programmatic change so the listener can tell
 * it from a user pick. The collapsed row shows either each item's description or text and label
 * set on the adapter.
 */
package app.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.service.common.widgets.MyToolbar;
import com.service.secretary.R;

import java.util.List;

import app.ui.ChoiceItem;
import app.util.AppUtils;
import helpers.ViewBackgroundHelper;

public final class ToolbarSpinnerAdapter extends ArrayAdapter<ChoiceItem> {
    public final MyToolbar toolbar;
    public TabPagerAdapter pagerAdapter = null;
    public final long defaultId;
    /**
     * Kept alongside ArrayAdapter's own rows; the listener, getLabel and getDropDownView index
     * this list, so it must match the rows added in setItems.
     */
    public List<ChoiceItem> items;
    /**
     * True in every instance, because both constructors end in the one that sets it.
     */
    public final boolean persistSelection;
    public final Spinner spinner;
    public CharSequence selectedText = null;
    public String selectedLabel = null;
    public boolean useCustomText = false;
    public boolean useLabelText = false;
    /**
     * One-shot flag: set by setSpinnerPosition, then read and cleared by SpinnerSelectionListener
     * on the next selection.
     */
    public boolean suppressCallback = false;
    public String prefsName;
    public final Activity activity;
    public final AppCompatActivity host;
    public final ActionBar supportBar;
    public SelectionCallback listener;

    public ToolbarSpinnerAdapter(AppCompatActivity baseActivity, String prefsName) {
        // No pager is passed, so saved ids go under tab 0, with -2 as the fallback id.
        this(baseActivity, baseActivity.getSupportActionBar(), null, -2L, prefsName);
    }

    public final void saveSelection(long id) {
        TabPagerAdapter adapter = this.pagerAdapter;
        int currentTabId = adapter != null ? adapter.getCurrentTabId() : 0;
        SharedPreferences.Editor edit = this.host.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
        // The key is "id" plus the current tab id, e.g. tab 3 saves under id3, so each tab
        // remembers its own choice.
        edit.putLong("id" + String.valueOf(currentTabId), id);
        edit.apply();
    }

    public final String getLabel(int position) {
        // Out-of-range positions, including negative ones, give an empty label.
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position).description;
        }
        return "";
    }

    public final void setItems(List<ChoiceItem> list, long selectedId) {
        this.items = list;
        // Empties ArrayAdapter's rows; they are re-added from the new list below.
        clear();
        boolean selected = false;
        boolean showTitle = true;
        int selectedPosition = 0;
        if (list != null) {
            int position = 0;
            for (ChoiceItem item : list) {
                add(item);
                // If several items share selectedId the last one wins; with no match, position 0
                // is chosen without suppressing the callback.
                if (item.id == selectedId) {
                    selectedPosition = position;
                    selected = true;
                }
                position += 1;
            }
        }
        setSpinnerPosition(selectedPosition, selected);
        // The title shows only when the list is null, e.g. setItems(null, 5) empties the spinner
        // and brings the title back.
        if (list != null) {
            showTitle = false;
        }
        ActionBar actionBar = this.supportBar;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
        } else {
            this.toolbar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    public final void selectById(long id) {
        // Unlike setItems this takes the first match, leaves the spinner alone when no item has
        // the id, and suppresses the callback for a found item.
        int found = -1;
        List<ChoiceItem> list = this.items;
        if (list != null) {
            int position = 0;
            for (ChoiceItem item : list) {
                if (item.id == id) {
                    found = position;
                    break;
                }
                position += 1;
            }
        }
        if (found != -1) {
            setSpinnerPosition(found, true);
        }
    }

    public final void setSpinnerPosition(int pos, boolean suppressCallback) {
        // Setting the same position raises no selection event, so setting the flag anyway would
        // leave it to swallow a later real selection.
        if (this.spinner.getSelectedItemPosition() != pos) {
            this.suppressCallback = suppressCallback;
            this.spinner.setSelection(pos);
        }
    }

    public final void setSelectedLabel(String label) {
        this.selectedLabel = label;
        this.useLabelText = true;
        // Redraws the collapsed view so getView puts the new label in the subtitle.
        notifyDataSetChanged();
    }

    public final void setSpinnerVisible(boolean visible) {
        this.spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        boolean display = !visible;
        ActionBar actionBar = this.supportBar;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(display);
        } else {
            this.toolbar.setDisplayShowTitleEnabled(display);
        }
    }

    @Override // android.widget.SpinnerAdapter, android.widget.ListAdapter, android.widget.ArrayAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        View checkmark = dropDownView.findViewById(R.id.checkmark);
        // The checkmark follows each item's own selected field, not the spinner's current
        // position.
        if (!items.get(position).selected) {
            checkmark.setVisibility(View.GONE);
        } else {
            checkmark.setVisibility(View.VISIBLE);
        }
        return dropDownView;
    }

    @Override // android.widget.SpinnerAdapter, android.widget.Adapter, android.widget.ArrayAdapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        SpinnerItemViews viewHolder;
        // New rows are inflated with a selectable background and a SpinnerItemViews holder in
        // their tag; recycled rows reuse that holder.
        if (convertView == null) {
            Context context = getContext();
            row = View.inflate(context, R.layout.toolbar_spinner_item_layout, null);
            if (Build.VERSION.SDK_INT >= 16) {
                row.setBackground(AppUtils.getSelectableBackground(context));
            } else {
                row.setBackgroundDrawable(AppUtils.getSelectableBackground(context));
            }
            viewHolder = new SpinnerItemViews();
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) row.findViewById(R.id.subtitle);
            row.setTag(viewHolder);
        } else {
            row = convertView;
            viewHolder = (SpinnerItemViews) row.getTag();
        }
        TextView title = viewHolder.title;
        if (title != null) {
            // useCustomText and useLabelText override title and subtitle for every position;
            // otherwise both show the item's description.
            if (useCustomText) {
                title.setText(this.selectedText);
            } else {
                title.setText(getLabel(position));
            }
        }
        TextView subtitle = viewHolder.subtitle;
        if (subtitle != null) {
            if (useLabelText) {
                subtitle.setText(this.selectedLabel);
            } else {
                subtitle.setText(getLabel(position));
            }
        }
        return super.getView(position, row, parent);
    }

    public final long loadSavedId(int tabId) {
        long defaultId = this.defaultId;
        // Without persistence, or with nothing stored under the tab's key, defaultId is returned.
        return this.persistSelection ? this.host.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getLong("id" + String.valueOf(tabId), defaultId) : defaultId;
    }

    public ToolbarSpinnerAdapter(AppCompatActivity baseActivity, ActionBar actionBar, TabPagerAdapter pagerAdapter, long defaultId, String prefsName) {
        // actionBar must be non-null; its themed context styles the dropdown rows.
        super(actionBar.getThemedContext(), R.layout.toolbar_spinner_dropdown_item, android.R.id.text1);
        this.prefsName = "";
        this.persistSelection = true;
        this.supportBar = actionBar;
        actionBar.setDisplayShowTitleEnabled(false);
        MyToolbar toolbar = (MyToolbar) baseActivity.findViewById(R.id.toolbar);
        this.host = baseActivity;
        this.activity = baseActivity;
        this.spinner = new Spinner(baseActivity);
        if (Build.VERSION.SDK_INT >= 16) {
            ViewBackgroundHelper.applyBackground(this.spinner);
        } else {
            this.spinner.setBackgroundColor(AppUtils.getThemeColor(this.activity, R.attr.selectableItemBackground));
        }
        this.spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.spinner.setPadding(0, 0, 0, 0);
        // 128dp converted to pixels and rounded, e.g. 128 * 2.0 + 0.5 = 256.5, truncated to 256 at
        // density 2.0.
        this.spinner.setMinimumWidth((int) ((baseActivity.getResources().getDisplayMetrics().density * 128.0f) + 0.5f));
        this.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, baseActivity));
        this.toolbar = toolbar;
        this.toolbar.addView(this.spinner);
        this.spinner.setAdapter(this);
        this.pagerAdapter = pagerAdapter;
        this.defaultId = defaultId;
        this.prefsName = prefsName;
    }
}
