// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services tasks).
package com.google.android.gms.tasks;

/**
 * Told a task's result, on the main thread, when the task succeeds.
 */
public interface OnSuccessListener {
	void onSuccess(Object result);
}
