/*
 * Keeps one owner's loaders by id in a LoaderViewModel, which the ViewModelStore hands back for
 * the same store, so the loaders outlive a recreated owner. initLoader reuses an id's entry and
 * binds it to new callbacks, restartLoader destroys then creates, and destroyLoader retires and
 * removes.
 */
package app.loader;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.content.AsyncLoader;

/**
 * The LoaderManager of one owner; its loaders live in the owner's LoaderViewModel.
 */
public final class LoaderManagerImpl extends LoaderManager {
	public final LoaderViewModel viewModel;

	public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore store) {
		this.viewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
	}

	@Override
	public AsyncLoader initLoader(int id, Bundle args, LoaderCallbacks callbacks) {
		LoaderInfo info = (LoaderInfo) viewModel.loaders.get(id);
		if (info == null) {
			return createLoader(id, args, callbacks);
		}
		// The old observer's flag is read before the observer is replaced by a new one.
		boolean delivered = info.observer.flag;
		info.observer = new LoaderHelper(info.loader, callbacks);
		// the new callbacks get the loader's last result at once
		if (delivered) {
			info.deliver(info.data);
		}
		return info.loader;
	}

	@Override
	public AsyncLoader restartLoader(int id, Bundle args, LoaderCallbacks callbacks) {
		// The old callbacks hear the reset before a new loader takes the id.
		destroyLoader(id);
		return createLoader(id, args, callbacks);
	}

	@Override
	public boolean hasRunningLoaders() {
		// Any loader still registered counts, whether or not it has finished.
		return viewModel.loaders.size() > 0;
	}

	@Override
	public void destroyLoader(int id) {
		LoaderInfo info = (LoaderInfo) viewModel.loaders.get(id);
		if (info != null) {
			info.retire(true);
			viewModel.loaders.remove(id);
		}
	}

	public AsyncLoader createLoader(int id, Bundle args, LoaderCallbacks callbacks) {
		AsyncLoader loader = callbacks.onCreateLoader(id, args);
		LoaderInfo info = new LoaderInfo(id, loader);
		info.observer = new LoaderHelper(loader, callbacks);
		// Overwrites any entry with that id.
		viewModel.loaders.put(id, info);
		loader.started = true;
		return loader;
	}
}
