/*
 * Lets a loader's owner create loaders by id and receive their results and resets.
 */
package app.loader;

import android.os.Bundle;

import app.content.AsyncLoader;

public interface LoaderCallbacks {
	public void onLoaderReset();
	public void onLoadFinished(AsyncLoader loader, Object data);
	public AsyncLoader onCreateLoader(int id, Bundle args);
}
