package app.async;

/**
 * Told when a CancelRequest is cancelled.
 */
public interface CancelCallback {
	void onCancel();
}
