// Stand-in for androidx.lifecycle.ViewModelStore.
package androidx.lifecycle;

import java.util.HashMap;

/**
 * Keeps view models by key, calling onCleared on each model replaced or cleared.
 */
public class ViewModelStore {
	private final HashMap<String, ViewModel> map = new HashMap<>();

	final ViewModel get(String key) {
		return map.get(key);
	}

	final void put(String key, ViewModel viewModel) {
		ViewModel old = map.put(key, viewModel);
		if (old != null) {
			old.onCleared();
		}
	}

	/**
	 * Clears every model and empties the store.
	 */
	public final void clear() {
		for (ViewModel viewModel : map.values()) {
			viewModel.onCleared();
		}
		map.clear();
	}
}
