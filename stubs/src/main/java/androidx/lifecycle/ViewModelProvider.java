// Stand-in for androidx.lifecycle.ViewModelProvider.
package androidx.lifecycle;

public class ViewModelProvider {
	public interface Factory {
		<T extends ViewModel> T create(Class<T> modelClass);
	}

	private final ViewModelStore store;
	private final Factory factory;

	public ViewModelProvider(ViewModelStore store, Factory factory) {
		this.store = store;
		this.factory = factory;
	}

	/**
	 * Returns the store's model of this class, creating it through the factory the first time.
	 */
	public <T extends ViewModel> T get(Class<T> modelClass) {
		String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getName();
		ViewModel viewModel = store.get(key);
		if (modelClass.isInstance(viewModel)) {
			return modelClass.cast(viewModel);
		}
		T created = factory.create(modelClass);
		store.put(key, created);
		return created;
	}
}
