// Stand-in for the Play-services GoogleApiClient state manager (shrunk name A_2).
package r0;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The manager's lock and current state.
 */
public final class A_2 {
	public final Lock a = new ReentrantLock();
	public z_2 k;
}
