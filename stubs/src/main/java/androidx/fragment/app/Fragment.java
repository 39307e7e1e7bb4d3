// Stand-in for androidx.fragment.app.Fragment: a piece of an activity's screen, hosted by the
// activity's FragmentManager, which inflates its view into its container and drives its lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.UUID;

public class Fragment implements View.OnCreateContextMenuListener, LifecycleOwner, ViewModelStoreOwner {
	// Kept by the FragmentManager.
	String mWho = UUID.randomUUID().toString();
	int mState = FragmentManager.INITIALIZING;
	boolean mAdded;
	boolean mDetached;
	int mContainerId;
	String mTag;
	Bundle mSavedFragmentState;
	FragmentActivity mHost;
	FragmentManager mFragmentManager;
	ViewGroup mContainer;
	View mView;
	private Bundle mArguments;

	public Fragment() {
	}

	public void setArguments(Bundle args) {
		mArguments = args;
	}

	public final Bundle getArguments() {
		return mArguments;
	}

	/**
	 * The activity this fragment is attached to, or null while it is not attached.
	 */
	public final FragmentActivity getActivity() {
		return mHost;
	}

	public View getView() {
		return mView;
	}

	public final Resources getResources() {
		if (mHost == null) {
			throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
		}
		return mHost.getResources();
	}

	public final String getString(int resId) {
		return getResources().getString(resId);
	}

	public final String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}

	@Override
	public ViewModelStore getViewModelStore() {
		if (mFragmentManager == null) {
			throw new IllegalStateException("Can't access ViewModels from detached fragment");
		}
		return mFragmentManager.getViewModelStore(this);
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * Returns the fragment's view; the manager adds it to the container. A fragment without a view
	 * returns null.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroyView() {
	}

	public void onDetach() {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().onCreateContextMenu(menu, v, menuInfo);
	}
}
