// Stand-in for androidx.fragment.app.FragmentManager: keeps an activity's fragments, runs their
// transactions and moves each fragment to the activity's state (created, then view created).
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.ArrayList;

/**
 * Moves fragments through only the created and view-created states, so onStart, onResume, onPause,
 * onStop and onDestroy are never called as the library's manager calls them, and it keeps no back
 * stack.
 */
public class FragmentManager {
	static final int INITIALIZING = 0;
	static final int CREATED = 1;
	static final int VIEW_CREATED = 2;

	private static final ViewModelProvider.Factory NON_CONFIG_FACTORY = new ViewModelProvider.Factory() {
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			return modelClass.cast(new FragmentManagerViewModel(true));
		}
	};

	final FragmentActivity host;
	int curState = INITIALIZING;
	final ArrayList<Fragment> active = new ArrayList<>();
	private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable execPending = this::execPendingActions;
	private FragmentManagerViewModel nonConfig;

	FragmentManager(FragmentActivity host) {
		this.host = host;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}

	/**
	 * The fragment last added to this container, the one on screen.
	 */
	public Fragment findFragmentById(int id) {
		for (int i = active.size() - 1; i >= 0; i--) {
			Fragment f = active.get(i);
			if (f.mAdded && !f.mDetached && f.mContainerId == id) {
				return f;
			}
		}
		for (int i = active.size() - 1; i >= 0; i--) {
			Fragment f = active.get(i);
			if (f.mContainerId == id) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Finds attached and detached fragments alike.
	 */
	public Fragment findFragmentByTag(String tag) {
		if (tag == null) {
			return null;
		}
		for (int i = active.size() - 1; i >= 0; i--) {
			Fragment f = active.get(i);
			if (tag.equals(f.mTag)) {
				return f;
			}
		}
		return null;
	}

	ViewModelStore getViewModelStore(Fragment f) {
		return getNonConfig().getStore(f.mWho);
	}

	private FragmentManagerViewModel getNonConfig() {
		if (nonConfig == null) {
			nonConfig = new ViewModelProvider(host.getViewModelStore(), NON_CONFIG_FACTORY).get(FragmentManagerViewModel.class);
		}
		return nonConfig;
	}

	void enqueue(FragmentTransaction transaction) {
		pending.add(transaction);
		if (pending.size() == 1) {
			handler.post(execPending);
		}
	}

	void execPendingActions() {
		handler.removeCallbacks(execPending);
		while (!pending.isEmpty()) {
			pending.remove(0).execute();
		}
	}

	void addFragment(Fragment f, int containerId, String tag) {
		if (f.mFragmentManager != null && f.mFragmentManager != this) {
			throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager.");
		}
		f.mContainerId = containerId;
		if (tag != null) {
			f.mTag = tag;
		}
		if (!active.contains(f)) {
			active.add(f);
		}
		f.mAdded = true;
		moveToState(f);
	}

	void removeFragment(Fragment f) {
		f.mAdded = false;
		moveToState(f);
		active.remove(f);
	}

	void setDetached(Fragment f, boolean detached) {
		if (f.mDetached != detached) {
			f.mDetached = detached;
			moveToState(f);
		}
	}

	/**
	 * Moves every fragment to the activity's new state.
	 */
	void dispatchState(int state) {
		curState = state;
		for (Fragment f : new ArrayList<>(active)) {
			moveToState(f);
		}
	}

	void moveToState(Fragment f) {
		int target = !f.mAdded ? INITIALIZING : f.mDetached ? Math.min(curState, CREATED) : curState;
		if (f.mState < CREATED && target >= CREATED) {
			f.mHost = host;
			f.mFragmentManager = this;
			f.onAttach(host);
			f.onCreate(f.mSavedFragmentState);
			f.mState = CREATED;
		}
		if (f.mState < VIEW_CREATED && target >= VIEW_CREATED) {
			ViewGroup container = null;
			if (f.mContainerId != 0) {
				container = host.findViewById(f.mContainerId);
				if (container == null) {
					throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
				}
			}
			Bundle saved = f.mSavedFragmentState;
			f.mContainer = container;
			View view = f.onCreateView(host.getLayoutInflater(), container, saved);
			f.mView = view;
			if (view != null) {
				if (container != null) {
					container.addView(view);
				}
				f.onViewCreated(view, saved);
			}
			f.onActivityCreated(saved);
			f.mSavedFragmentState = null;
			f.mState = VIEW_CREATED;
		}
		if (f.mState >= VIEW_CREATED && target < VIEW_CREATED) {
			f.onDestroyView();
			if (f.mView != null && f.mContainer != null) {
				f.mContainer.removeView(f.mView);
			}
			f.mView = null;
			f.mContainer = null;
			f.mState = CREATED;
		}
		if (f.mState >= CREATED && target < CREATED) {
			if (!host.isChangingConfigurations()) {
				getNonConfig().clearStore(f.mWho);
			}
			f.onDetach();
			f.mHost = null;
			f.mFragmentManager = null;
			f.mState = INITIALIZING;
		}
	}

	/**
	 * Each added fragment's class, identity, place, arguments and saved state.
	 */
	Bundle saveAllState() {
		execPendingActions();
		ArrayList<Bundle> list = new ArrayList<>();
		for (Fragment f : active) {
			if (!f.mAdded) {
				continue;
			}
			Bundle state = f.mSavedFragmentState;
			// Only the fragment's onSaveInstanceState bundle is kept: unlike the library, no view
			// hierarchy state is saved or restored.
			if (f.mState >= CREATED) {
				state = new Bundle();
				f.onSaveInstanceState(state);
			}
			Bundle b = new Bundle();
			b.putString("class", f.getClass().getName());
			b.putString("who", f.mWho);
			b.putString("tag", f.mTag);
			b.putInt("container", f.mContainerId);
			b.putBoolean("detached", f.mDetached);
			b.putBundle("arguments", f.getArguments());
			b.putBundle("state", state);
			list.add(b);
		}
		Bundle all = new Bundle();
		all.putParcelableArrayList("fragments", list);
		return all;
	}

	/**
	 * Rebuilds the saved fragments; the activity's dispatch then brings them back up.
	 */
	void restoreAllState(Bundle all) {
		ClassLoader loader = host.getClassLoader();
		all.setClassLoader(loader);
		ArrayList<Bundle> list = all.getParcelableArrayList("fragments");
		if (list == null) {
			return;
		}
		for (Bundle b : list) {
			b.setClassLoader(loader);
			Fragment f;
			try {
				f = (Fragment) Class.forName(b.getString("class"), true, loader).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Unable to instantiate fragment " + b.getString("class"), e);
			}
			f.mWho = b.getString("who");
			f.mTag = b.getString("tag");
			f.mContainerId = b.getInt("container");
			f.mDetached = b.getBoolean("detached");
			f.setArguments(b.getBundle("arguments"));
			f.mSavedFragmentState = b.getBundle("state");
			if (f.mSavedFragmentState != null) {
				f.mSavedFragmentState.setClassLoader(loader);
			}
			f.mAdded = true;
			active.add(f);
		}
	}
}
