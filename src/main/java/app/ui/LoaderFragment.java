package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;

public abstract class LoaderFragment extends Fragment {

    public FragmentActivity hostActivity;
    public LoaderFragment callbacks;
    public int tab;
    public boolean loadStarted = false;

    abstract public void writeExtras(Bundle outState);
    abstract public void readExtras(Bundle args);

    /**
     * Uses the same keys onSaveInstanceState() writes, so a bundle built here reads back the same
     * way in onCreate().
     */
    public final Bundle buildState() {

        Bundle state = new Bundle();
        
        state.putInt("keyTab", tab);
        writeExtras(state);
        
        return state;
    }

    public final void startLoader(Bundle args) {

        // Once loadStarted is set, later calls do nothing, so the loader is initialised and
        // force-loaded once for each view.
        if(!loadStarted) { 
            loadStarted = true;
            LoaderManager.getInstance(this)
            	.initLoader(0, args, (LoaderCallbacks)callbacks).forceLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        hostActivity = getActivity();

        if(savedState != null) {

            if(savedState.containsKey("keyTab"))
                tab = savedState.getInt("keyTab");

            readExtras(savedState);
        }
    }

    /**
     * A page taken down by the pager starts its loader again with its next view, whose cards get
     * the loader's last result.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadStarted = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        outState.putInt("keyTab", tab);
        writeExtras(outState);
    }
}
