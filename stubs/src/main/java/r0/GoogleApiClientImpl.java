// Stand-in for the Play-services GoogleApiClient implementation (its log tag: GoogleApiClientImpl).
package r0;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The client's lock, event flag and connection state, as its ClientHandler uses them. Play
 * services is not on this device, so the client never connects and has no reconnect to resume.
 */
public final class GoogleApiClientImpl {
	public final ReentrantLock lock = new ReentrantLock();
	public final Events events = new Events();
	/** The connection state; none while not connecting. */
	public ClientState state;

	/**
	 * Whether a reconnect waits: never here.
	 */
	public boolean isReconnecting() {
		return false;
	}

	/**
	 * Resumes a client paused for a service update: there is none here.
	 */
	public static void resume(GoogleApiClientImpl client) {
	}

	/**
	 * The event manager: callbacksEnabled is set once connection callbacks may be delivered.
	 */
	public static final class Events {
		public boolean callbacksEnabled;
	}
}
