package app.async;

public final class CancelRequest {

	public CancelCallback callback;

	public boolean running;
	public boolean cancelled;

	public void setCancelCallback(CancelCallback callback) {
		synchronized (this) {
			while (running) {
				try {
					wait();
				} catch (InterruptedException ignored) {}
			}

			if (this.callback == callback) {
				return;
			}
			this.callback = callback;

			// If already cancelled, a new callback fires at once, outside the lock.
			if (!cancelled || callback == null) return;
		}
		callback.onCancel();
	}

}
