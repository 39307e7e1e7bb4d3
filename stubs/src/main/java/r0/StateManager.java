// Stand-in for the Play-services GoogleApiClient state manager (its log tag: GACStateManager).
package r0;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The manager's lock and current state.
 */
public final class StateManager {
	public final Lock lock = new ReentrantLock();
	public ClientState state;
}
