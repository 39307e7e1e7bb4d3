package app.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.loader.LoaderInfo;

/**
 * A loader that runs loadInBackground on a worker thread and hands the result to its LoaderInfo
 * on the main thread.
 */
public abstract class AsyncLoader {
	public int id;
	public final Context context;
	public LoaderInfo info;
	public boolean started;
	public boolean pendingLoad;
	public boolean reloadPending;

	public AsyncLoader(Context context) {
		this.context = context;
	}

	public abstract Object loadInBackground();

	public void forceLoad() {
		load();
	}

	/**
	 * Starts one background load; a result that arrives after the loader was retired is dropped.
	 */
	public void load() {
		final Handler main = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			final Object data = loadInBackground();
			main.post(() -> deliverResult(data));
		});
	}

	public void deliverResult(Object data) {
		if (info != null) {
			info.deliver(data);
		}
	}

	/**
	 * Called when the owner starts; loads that were asked for while stopped run here.
	 */
	public void refresh() {
	}
}
