// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks).
package com.google.android.gms.tasks;

/**
 * Told when a task completes, whether it succeeded or failed.
 */
public interface OnCompleteListener {
	void onComplete(Task task);
}
