/*
 * Routes list item clicks by action code. Code 0 treats the fragment as a file list and reports
 * the clicked entry to its listener; any other code selects the clicked position in the navigation
 * drawer.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.service.common.FileListFragment;
import com.service.common.NavigationDrawerFragment;

import app.util.ErrorLogger;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int action;
    public final Fragment fragment;

    public ItemClickHandler(int action, Fragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.action) {
            case 0:
                FileListFragment fileListFragment = (FileListFragment) this.fragment;
                fileListFragment.getClass();
                try {
                    // The click position indexes the fragment's entries directly, so that list
                    // must follow the adapter's order; a bad index is logged, not thrown.
                    FileEntry entry = (FileEntry) fileListFragment.entries.get(position);
                    if (entry.parent) {
                        FileEntry parentEntry = fileListFragment.currentFolder.parentEntry;
                        // The ".." entry belongs to the current folder, so step to that folder's parent
                        FileEntry fileEntry = entry.parentEntry.parentEntry;
                        // If the current folder has no parent entry, null is passed to the
                        // listener as is.
                        fileListFragment.listener.onEntrySelected(fileEntry);
                    } else {
                        fileListFragment.listener.onEntrySelected(entry);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, fileListFragment.getActivity());
                }
                return;
            default:
                ((NavigationDrawerFragment) this.fragment).selectItem(position);
                return;
        }
    }
}
