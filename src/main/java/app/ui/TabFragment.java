/*
 * Fragment base that keeps its tab number across recreation by saving it under keyTab and reading
 * it back in onCreate.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class TabFragment extends Fragment {

    public int tab;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null)
            tab = savedState.getInt("keyTab");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("keyTab", tab);
    }
}
