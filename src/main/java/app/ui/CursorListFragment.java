/*
 * Abstract list fragment that shows the rows of a cursor from loader 0. It keeps its sort, search
 * text, group id, index key, multi-select flag and tab in a bundle, and passes item clicks and
 * context menus to the host activity, which must implement ListCallbacks. A subclass installs its
 * adapter through setAdapter, which also makes the fragment its own loader callbacks. Then
 * startLoading or restartLoading runs loader 0 with a bundle such as createState builds.
 * onLoadFinished swaps the new cursor into the adapter, refreshes the footer count, restores a
 * pending selection and checks again the rows whose ids were remembered.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import app.adapter.ChangeableCursorAdapter;
import app.adapter.ListCursorAdapter;
import app.content.AsyncLoader;
import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;
import app.loader.LoaderManagerImpl;
import app.util.ErrorLogger;

import com.service.secretary.R;

import java.util.ArrayList;

public abstract class CursorListFragment extends ListFragment implements LoaderCallbacks {
    
    /**
     * One shared no-op listener is installed before onAttach and after onDetach, so calls through
     * listener never need a null check.
     */
    public static final EmptyListCallbacks NO_OP_CALLBACKS = new EmptyListCallbacks();

    public FragmentActivity context;
    public FragmentActivity hostActivity;
    /**
     * Stays null until setAdapter sets it to this; while it is null, restartLoading skips loading.
     */
    public CursorListFragment loaderCallbacks;

    public int tab;
    public String sortOrder;
    public String indexKey;
    public String searchText;

    /**
     * -1 means no row is selected; onSaveInstanceState writes this value only when it is not -1.
     */
    public int selectedPosition;
    /**
     * A position to select after the next load finishes; onLoadFinished resets it to -1 after each
     * load.
     */
    public int pendingPosition;

    /**
     * Always true, so onActivityCreated always looks up the footer label.
     */
    public final boolean showCount = true;
    public TextView countLabel;
    public boolean fastScroll;
    public boolean multiSelect;

    /**
     * Row count without header rows, as last computed by updateCountLabel; it stays 0 while there
     * is no count label.
     */
    public int itemCount;
    /**
     * Row id to find in the next loaded cursor; values of 0 or less mean none, and
     * locateSelectedItem clears it on every path.
     */
    public long pendingId;
    public long groupId;

    public ListView listView;
    public TextView emptyView;

    public boolean loadStarted;
    public int defaultEmptyText;
    /**
     * -1 until a load starts, so onCreateView can choose between this text and the default.
     */
    public int emptyTextRes;
    
    /**
     * Ids of the checked rows; the list exists only in multi-select mode, from onActivityCreated
     * until onDestroyView.
     */
    public ArrayList selectedIds;
    public ChangeableCursorAdapter adapter;

    public ListCallbacks listener = NO_OP_CALLBACKS;

    /**
     * Called from onCreate only when there is saved state, after the base keys have been read.
     */
    public abstract void readExtras(Bundle savedState);
    /**
     * Called last by saveListState, so subclass keys are written after the base keys.
     */
    public abstract void writeExtras(Bundle outState);

    /**
     * Empty strings, zero ids and -1 positions are the "nothing chosen" values the rest of the
     * class tests for.
     */
    public CursorListFragment() {

        fastScroll = false;
        multiSelect = false;
        loadStarted = false;
        emptyTextRes = -1;
        selectedIds = null;
        emptyView = null;
        selectedPosition = -1;
        pendingPosition = -1;
        sortOrder = "";
        indexKey = "";
        searchText = "";
        groupId = 0;
        pendingId = 0;
        defaultEmptyText = R.string.com_emptylist_addRecord;
    }

    @Override
    public AsyncLoader onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override 
    public final void onListItemClick(ListView parent, View view, int position, long id) {

        // Remembered so onSaveInstanceState can restore the selection.
        selectedPosition = position;
        // When there is no list adapter the listener receives a null item.
        listener.onItemClick(getListAdapter() == null ? null : (Cursor)getListAdapter().getItem(position), view);

        // In multi-select mode this keeps selectedIds in step with the check state after the
        // click, so onLoadFinished can check rows again by id after a reload.
        if(selectedIds != null) {
            if (parent.isItemChecked(position))
                this.selectedIds.add(id);
            else
                this.selectedIds.remove(id);
        }
    }

    /**
     * Builds a bundle with the same keys as the saved state, ready to pass to startLoading or
     * restartLoading.
     */
    public final Bundle createState() {
        Bundle bundle = new Bundle();
        saveListState(bundle);
        return bundle;
    }

    /**
     * state must not be null. The method shows the loading text, takes the sort from state,
     * destroys loader 0 if any loader is running, then restarts loader 0 with state and forces a
     * load.
     */
    public final void restartLoading(Bundle state) {

        emptyTextRes = R.string.com_loading;
        
        if(emptyView != null)
            emptyView.setText(R.string.com_loading);

        // Bundle.getString returns null when the key is missing, so sortOrder can become null
        // here.
        sortOrder = state.getString("Sort");

        if(loaderCallbacks != null) {
            LoaderManagerImpl manager = LoaderManager.getInstance(this);
            if(manager.hasRunningLoaders())
                manager.destroyLoader(0);

            manager.restartLoader(0, state, loaderCallbacks).forceLoad();
        }
    }

    public void onViewReady() { }

    /**
     * Footer count. With an adapter count of 12 and a HeaderCursorWrapper whose headerCount is 2,
     * total is 10 and the label shows 10. With 3 or fewer records the label is made invisible, so
     * it keeps its space.
     */
    public final void updateCountLabel() {

        itemCount = 0;
        if(countLabel != null) {

            ListCursorAdapter adapter = this.adapter;
            Cursor cursor = null;

            if(adapter != null)
                cursor = adapter.cursor;

            int vis = View.INVISIBLE;

            if(adapter != null && cursor != null) {

                int total = (itemCount = adapter.getCount());

                if(cursor instanceof HeaderCursorWrapper)
                    total -= ((HeaderCursorWrapper)cursor).headerCount;

                if((itemCount = total) > 3) {
                    vis = View.VISIBLE;
                    countLabel.setText(context.getResources().getString(R.string.com_recordsCount, total));
                }
            }

            countLabel.setVisibility(vis);
        }
    }

    /**
     * Runs only while loadStarted is false; later calls do nothing, so new parameters must go
     * through restartLoading.
     */
    public final void startLoading(Bundle args) {

        if(!loadStarted) {

            loadStarted = true;
            sortOrder = args.getString("Sort");

            LoaderManager.getInstance(this).initLoader(0, args, loaderCallbacks).forceLoad();
        }
    }

    /**
     * Looks for pendingId in the cursor, first at selectedPosition and otherwise by scanning every
     * row. On a match found by the scan it returns true with the cursor left on that row, which
     * onLoadFinished reads as the position to select. Errors are logged and give false.
     */
    public final boolean locateSelectedItem(Cursor cursor) {

        if(pendingId <= 0)
            return false;

        try {
            int idIndex = cursor.getColumnIndex("_id");

            if(!(selectedPosition != -1 && cursor.moveToPosition(selectedPosition) && cursor.getLong(idIndex) == pendingId)) {

                if(cursor.moveToFirst()) {
                	do {
                        if(cursor.getLong(idIndex) == pendingId)
                            return true;
                    }
                	while(cursor.moveToNext());

                    // No row matched, so the cursor is left before the first row.
                    cursor.moveToPosition(-1);
                }
            } else
                return cursor.getPosition() == 0;

        } catch(Exception e) {
            ErrorLogger.logError(e, hostActivity);
        }
        finally {
            pendingId = 0;
        }

        return false;
    }

    /**
     * Writes the same keys that onCreate reads back, then the subclass keys.
     */
    public final void saveListState(Bundle outState) {

        outState.putString("Sort", sortOrder);
        outState.putString("Search", searchText);
        outState.putLong("idGroup", groupId);
        outState.putString("indexKey", indexKey);
        outState.putBoolean("ForMultiSelection", multiSelect);
        outState.putInt("keyTab", tab);
        writeExtras(outState);
    }

    /**
     * -1 means use pendingPosition instead. For example, selectPosition(-1) with pendingPosition 4
     * checks row 4 and scrolls to it. If both are -1, nothing changes.
     */
    public final void selectPosition(int position) {

        if(position != -1)
            selectedPosition = position;
        else
            selectedPosition = pendingPosition;

        if(selectedPosition != -1) {
            listView.setItemChecked(selectedPosition, true);
            listView.setSelection(selectedPosition);
        }
    }

    public final void setAdapter(ChangeableCursorAdapter adapter) {

        try {
            this.adapter = adapter;
            setListAdapter(adapter);
            updateCountLabel();
            loaderCallbacks = this;
        } catch(Exception e) {
            ErrorLogger.logError(e, hostActivity);
        }
    }

    /**
     * The upper bound leaves out footer rows: with 11 list items and 1 footer, rows 0 to 9 are
     * changed.
     */
    public final void setAllChecked(boolean isChecked) {

        for(int i = 0,
                count = listView.getCount() - listView.getFooterViewsCount() - 1; i <= count; i++) {
            listView.setItemChecked(i, isChecked);
        }
    }

    @Override
    public final void onLoaderReset() {

        // Releases the adapter's cursor so the old data is no longer shown.
        if(adapter != null)
            adapter.changeCursor(null);
    }

    @Override
    public final void onLoadFinished(AsyncLoader loader, Object data) {

        Cursor cursor = (Cursor)data;

        try {
            // Only results from loader 0 are applied.
            if(loader.id == 0) {
                // Replaces the loading text set by restartLoading.
                emptyTextRes = defaultEmptyText;
                if(emptyView != null)
                    emptyView.setText(defaultEmptyText);

                if(cursor != null) {

                    if(locateSelectedItem(cursor))
                        pendingPosition = cursor.getPosition();

                    adapter.changeCursor(cursor);
                    updateCountLabel();

                    cursor.getCount();

                    // In multiple-choice mode the pending position is dropped instead of selected;
                    // either way it is reset, so it applies to one load only.
                    if(pendingPosition != -1 && listView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
                        selectPosition(pendingPosition);
                        pendingPosition = -1;
                    } else
                        pendingPosition = -1;

                    // Checks again each row whose id is remembered and stops early once every
                    // remembered id has been found. With ids {5, 9}, the loop ends at the second
                    // match.
                    if(selectedIds != null && !selectedIds.isEmpty()) {
                        int matched = 0;

                        for(int position = 0; position < listView.getCount(); position++) {
                            long itemId = listView.getItemIdAtPosition(position);
                            if(selectedIds.contains(itemId)) {
                                listView.setItemChecked(position, true);
                                matched++;
                                if(matched == selectedIds.size())
                                    break;
                            }
                        }
                    }
                } else if(adapter != null)
                    adapter.changeCursor(null);
            }
        } catch(Exception e) {
            ErrorLogger.logError(e, hostActivity);
        }
    }

    // Fragment lifecycle

    @Override
    public final void onAttach(Activity activity) {

        super.onAttach(activity);
        
        // Fails fast on an incompatible host instead of failing later on a click.
        if(!(activity instanceof ListCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        listener = (ListCallbacks)activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, view, menuInfo);
        listener.onCreateItemMenu(menu, menuInfo);
    }

    @Override
    public final void onDetach() {

        super.onDetach();
        // Drops the reference to the activity once detached.
        listener = NO_OP_CALLBACKS;
    }

    @Override
    public final void onActivityCreated(Bundle savedState) {

        super.onActivityCreated(savedState);
        // The order matters here: the footer is added, the choice mode is set, the onViewReady
        // hook runs, and then any checked rows are cleared.
        listView = getListView();

        if(fastScroll)
            listView.setFastScrollEnabled(true);

        listView.setOnCreateContextMenuListener(this);

        // activated_position is present only if onSaveInstanceState() saved a selection.
        if(savedState != null && savedState.containsKey("activated_position"))
            selectPosition(savedState.getInt("activated_position"));

        // Init footer view representing number of items in the list.
        View footer = ((LayoutInflater)context.getBaseContext().getSystemService("layout_inflater"))
            .inflate(R.layout.list_footer_count, null);

        if(showCount)
            countLabel = (TextView)footer.findViewById(R.id.currline);

        // The footer is added as not selectable; setAllChecked also skips it.
        listView.addFooterView(footer, null, false);

        // Each new view starts a new, empty id list.
        if(multiSelect) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            selectedIds = new ArrayList();
        }

        onViewReady();

        // Unchecks every row when the list reports checked items, so the checks match the empty
        // selectedIds.
        if(multiSelect) {
            int checkedCount;
            try {
                checkedCount = listView.getCheckedItemCount();
            } catch(Exception e) {
                ErrorLogger.logError(e, hostActivity);
                checkedCount = 0;
            }

            if(checkedCount > 0)
                setAllChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        
        // Both fields refer to the same activity.
        hostActivity = context = getActivity();

        // Each key is restored only when present, so the constructor defaults remain otherwise.
        if(savedState != null) {
            if(savedState.containsKey("Sort"))
                sortOrder = savedState.getString("Sort");

            if(savedState.containsKey("Search"))
                searchText = savedState.getString("Search");

            if(savedState.containsKey("indexKey"))
                indexKey = savedState.getString("indexKey");

            if(savedState.containsKey("idGroup"))
                groupId = savedState.getLong("idGroup");

            if(savedState.containsKey("ForMultiSelection"))
                multiSelect = savedState.getBoolean("ForMultiSelection");

            if(savedState.containsKey("keyTab"))
                tab = savedState.getInt("keyTab");

            readExtras(savedState);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_cursor_list, container, false);
        
        if(root != null) {
            
            emptyView = (TextView)root.findViewById(android.R.id.empty);
            
            if(emptyView != null) {
                
                // -1 means no load has started yet, so the default text is shown; otherwise the
                // loading text or default text last set is shown.
                if(emptyTextRes != -1)
                    emptyView.setText(emptyTextRes);
                else
                    emptyView.setText(defaultEmptyText);
            }
        }
        
        return root;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Destroys loader 0 if any loader is running and drops the remembered checked ids together
        // with the view.
        LoaderManagerImpl manager = LoaderManager.getInstance(this);
        
        if(manager.hasRunningLoaders())
            manager.destroyLoader(0);

        if(selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // The key is written only when there is a selection, which onActivityCreated checks for.
        if(selectedPosition != -1)
            outState.putInt("activated_position", selectedPosition);

        saveListState(outState);
    }
}
