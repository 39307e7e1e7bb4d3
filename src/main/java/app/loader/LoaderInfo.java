package app.loader;

import android.os.Bundle;

import app.content.AsyncLoader;

/**
 * One loader of a LoaderManager2: its id, arguments and the callbacks that receive its results.
 */
public final class LoaderInfo {
	public final int id;
	public final Bundle args;
	public final AsyncLoader loader;
	public LoaderCallbacks callbacks;
	public boolean delivered;

	public LoaderInfo(int id, Bundle args, AsyncLoader loader) {
		this.id = id;
		this.args = args;
		this.loader = loader;
		loader.id = id;
		loader.info = this;
	}

	public void deliver(Object data) {
		if (callbacks != null) {
			callbacks.onLoadFinished(loader, data);
			delivered = true;
		}
	}

	/**
	 * Detaches the loader; with reset the callbacks hear that their data is gone.
	 */
	public void retire(boolean reset) {
		loader.info = null;
		loader.started = false;
		if (reset && callbacks != null && delivered) {
			callbacks.onLoaderReset();
		}
		callbacks = null;
	}
}
