package app.loader;

import app.content.AsyncLoader;

/**
 * One loader of a LoaderManagerImpl and the observer (LoaderHelper kind 0) that hands its results
 * to the callbacks; the observer's flag tells that one was delivered.
 */
public final class LoaderInfo {
	public final AsyncLoader loader;
	public LoaderHelper observer;
	/**
	 * The last result delivered.
	 */
	public Object data;

	public LoaderInfo(int id, AsyncLoader loader) {
		this.loader = loader;
		loader.id = id;
		loader.info = this;
	}

	public void deliver(Object data) {
		this.data = data;
		if (observer != null) {
			observer.onChanged(data);
		}
	}

	/**
	 * Detaches the loader; with reset the callbacks hear that their data is gone.
	 */
	public void retire(boolean reset) {
		loader.info = null;
		loader.started = false;
		if (reset && observer != null && observer.flag) {
			((LoaderCallbacks) observer.source).onLoaderReset();
		}
		observer = null;
	}
}
