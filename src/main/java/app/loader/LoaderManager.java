package app.loader;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import app.content.AsyncLoader;

public abstract class LoaderManager {
	public abstract AsyncLoader initLoader(int i, Bundle bundle, LoaderCallbacks loaderCallbacks);
	
	public abstract AsyncLoader restartLoader(int id, Bundle args, LoaderCallbacks callback);
	
	public abstract boolean hasRunningLoaders();
	
	/**
	 * The owner must also be a ViewModelStoreOwner, or the cast throws. Each call returns a new
	 * manager bound to the owner's ViewModelStore.
	 */
	public static LoaderManager2 getInstance(LifecycleOwner owner) {
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner;
		return new LoaderManager2(owner, storeOwner.getViewModelStore());
	}
	
	public abstract void destroyLoader(int id);
}
