// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services tasks).
package app.tasks;

/**
 * Told a task's result, on the main thread, when the task succeeds.
 */
public interface SuccessListener {
	void onSuccess(Object result);
}
