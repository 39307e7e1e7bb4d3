/*
 * Fragment base for a screen that shows one record. The id is read under _id from the saved state
 * or, on first creation, from the fragment arguments, and -1 means there is none. loadItem reads
 * the id from a given bundle, or from that remembered bundle when given null, then calls
 * onItemReady. onSaveInstanceState stores the id and the tab.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class SingleItemFragment extends Fragment {

    public int tab;
    public long itemId;
    public FragmentActivity hostActivity;
    /**
     * The saved state, or else the arguments; loadItem(null) reads from this bundle.
     */
    public Bundle savedState;

    public abstract void onItemReady();

    public final void loadItem(Bundle args) {
        
        if(args != null) {
            // Without a default, a missing _id key reads as 0 here, not -1.
            itemId = args.getLong("_id");
            onItemReady();
        } else
            loadItem(savedState);
    }

    @Override
    public final void onCreate(Bundle savedState) {
        
        super.onCreate(savedState);
        
        hostActivity = getActivity();
        
        if(savedState != null) {
            this.savedState = savedState;
            tab = savedState.getInt("keyTab");
        } else
            this.savedState = getArguments();

        if(this.savedState == null)
            this.itemId = -1;
        else
            this.itemId = this.savedState.getLong("_id", -1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("_id", itemId);
        outState.putInt("keyTab", tab);
    }
}
