package app.loader;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import app.content.AsyncLoader;

public abstract class LoaderManager {
	public abstract AsyncLoader initLoader(int id, Bundle args, LoaderCallbacks callbacks);
	
	public abstract AsyncLoader restartLoader(int id, Bundle args, LoaderCallbacks callbacks);
	
	public abstract boolean hasRunningLoaders();
	
	/**
	 * The owner must also be a ViewModelStoreOwner, or the cast throws. Each call returns a new
	 * manager bound to the owner's ViewModelStore.
	 */
	public static LoaderManagerImpl getInstance(LifecycleOwner owner) {
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner;
		return new LoaderManagerImpl(owner, storeOwner.getViewModelStore());
	}
	
	public abstract void destroyLoader(int id);
}
