package app.loader;

import android.os.Bundle;

import androidx.lifecycle.B_2;
import androidx.lifecycle.i_2;

import content.AsyncLoader;

public abstract class LoaderManager {
	public abstract AsyncLoader initLoader(int i, Bundle bundle, LoaderCallbacks loaderCallbacks);
	
	public abstract AsyncLoader restartLoader(int id, Bundle args, LoaderCallbacks callback);
	
	public abstract boolean hasRunningLoaders();
	
	/**
	 * The owner must also be a B_2, or the cast throws. Each call returns a new manager bound to
	 * the owner's ViewModelStore.
	 */
	public static LoaderManager getInstance(i_2 owner) {
		B_2 storeOwner = (B_2) owner;
		return new LoaderManager2(owner, storeOwner.getViewModelStore());
	}
	
	public abstract void destroyLoader(int id);
}
