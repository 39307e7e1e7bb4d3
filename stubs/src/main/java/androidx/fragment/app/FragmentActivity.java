// Stand-in for androidx.fragment.app.FragmentActivity: an activity that hosts fragments and
// passes its lifecycle and saved state on to them.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
	private static final String FRAGMENTS_TAG = "android:support:fragments";

	final FragmentManager mFragments = new FragmentManager(this);

	public FragmentManager getSupportFragmentManager() {
		return mFragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			Bundle state = savedInstanceState.getBundle(FRAGMENTS_TAG);
			if (state != null) {
				mFragments.restoreAllState(state);
			}
		}
		mFragments.dispatchState(FragmentManager.CREATED);
	}

	/**
	 * The content view exists by now: the fragments' views are created into their containers.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mFragments.execPendingActions();
		mFragments.dispatchState(FragmentManager.VIEW_CREATED);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle(FRAGMENTS_TAG, mFragments.saveAllState());
	}

	@Override
	protected void onDestroy() {
		mFragments.dispatchState(FragmentManager.INITIALIZING);
		super.onDestroy();
	}
}
