// Stand-in for androidx.fragment.app.FragmentManagerViewModel: kept in the activity's
// ViewModelStore, it holds each fragment's ViewModelStore across configuration changes.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import java.util.HashMap;

/**
 * Holds only per-fragment ViewModelStores, without the library's retained fragments or
 * child-manager state.
 */
public final class FragmentManagerViewModel extends ViewModel {
	private final HashMap<String, ViewModelStore> stores = new HashMap<>();

	public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
	}

	ViewModelStore getStore(String who) {
		ViewModelStore store = stores.get(who);
		if (store == null) {
			store = new ViewModelStore();
			stores.put(who, store);
		}
		return store;
	}

	void clearStore(String who) {
		ViewModelStore store = stores.remove(who);
		if (store != null) {
			store.clear();
		}
	}

	@Override
	protected void onCleared() {
		for (ViewModelStore store : stores.values()) {
			store.clear();
		}
		stores.clear();
	}
}
