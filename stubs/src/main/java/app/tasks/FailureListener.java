// Stand-in for com.google.android.gms.tasks.OnFailureListener (Play services tasks).
package app.tasks;

/**
 * Told a task's exception, on the main thread, when the task fails.
 */
public interface FailureListener {
	void onFailure(Exception exception);
}
