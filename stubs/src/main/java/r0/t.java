// Stand-in for the Play-services GoogleApiClient implementation (shrunk name t).
package r0;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The client's lock, event flag and connection state, as its handler y_2 uses them. Play services
 * is not on this device, so the client never connects and has no reconnect to resume.
 */
public final class t {
	public final ReentrantLock e = new ReentrantLock();
	public final Events f = new Events();
	/** The connection state; none while not connecting. */
	public z_2 g;

	/**
	 * Whether a reconnect waits: never here.
	 */
	public boolean o() {
		return false;
	}

	/**
	 * Resumes a client paused for a service update: there is none here.
	 */
	public static void n(t client) {
	}

	/**
	 * The event manager: e is set once connection callbacks may be delivered.
	 */
	public static final class Events {
		public boolean e;
	}
}
