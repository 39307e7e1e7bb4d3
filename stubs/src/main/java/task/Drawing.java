// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks).
package task;

import tasks.ApiTask;

/**
 * Told when a task completes, whether it succeeded or failed.
 */
public interface Drawing {
	void onComplete(ApiTask task);
}
