// Stand-in for com.google.android.gms.tasks.Task (Play services tasks).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of work done on another thread (see StringUtils.callAsync): a result or an
 * exception. Listeners are called on the main thread, once the task is complete; one added
 * afterwards is called at once.
 */
public class Task {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<OnSuccessListener> successListeners = new ArrayList<>();
	private final List<OnFailureListener> failureListeners = new ArrayList<>();
	private boolean complete;
	private Object result;
	private Exception exception;

	public Task onSuccess(OnSuccessListener listener) {
		synchronized (this) {
			if (!complete) {
				successListeners.add(listener);
				return this;
			}
		}
		post(listener, null);
		return this;
	}

	public Task onFailure(OnFailureListener listener) {
		synchronized (this) {
			if (!complete) {
				failureListeners.add(listener);
				return this;
			}
		}
		post(null, listener);
		return this;
	}

	public void setResult(Object result) {
		complete(result, null);
	}

	public void setException(Exception exception) {
		complete(null, exception);
	}

	private void complete(Object result, Exception exception) {
		List<OnSuccessListener> onSuccess;
		List<OnFailureListener> onFailure;
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("The task is already complete");
			}
			this.complete = true;
			this.result = result;
			this.exception = exception;
			onSuccess = new ArrayList<>(successListeners);
			onFailure = new ArrayList<>(failureListeners);
			successListeners.clear();
			failureListeners.clear();
		}
		for (OnSuccessListener listener : onSuccess) {
			post(listener, null);
		}
		for (OnFailureListener listener : onFailure) {
			post(null, listener);
		}
	}

	/**
	 * Calls the listener of the outcome on the main thread; the other one is not called.
	 */
	private void post(final OnSuccessListener successListener, final OnFailureListener failureListener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (exception == null && successListener != null) {
					successListener.onSuccess(result);
				} else if (exception != null && failureListener != null) {
					failureListener.onFailure(exception);
				}
			}
		});
	}
}
