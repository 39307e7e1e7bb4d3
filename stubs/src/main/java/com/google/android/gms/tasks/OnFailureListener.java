// Stand-in for com.google.android.gms.tasks.OnFailureListener (Play services tasks).
package com.google.android.gms.tasks;

/**
 * Told a task's exception, on the main thread, when the task fails.
 */
public interface OnFailureListener {
	void onFailure(Exception exception);
}
