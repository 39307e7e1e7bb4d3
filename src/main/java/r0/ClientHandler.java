/*
 * Handles messages on a looper for one of two targets picked by mode: 0 casts the target to
 * GoogleApiClientImpl, any other value to StateManager. Locked work holds the target's lock so it
 * does not interleave with other holders of it; unknown message ids are logged and dropped.
 */
package r0;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public final class ClientHandler extends E0.b_2 {
    public final int mode;
    public final Object target;

    public ClientHandler(Object target, Looper looper, int mode) {
        super(looper, 0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                int what = message.what;
                GoogleApiClientImpl client = (GoogleApiClientImpl)this.target;
                switch (what) {
                    case 1:
                        ReentrantLock lock = client.lock;
                        lock.lock();
                        try {
                            // Acts only while the client is reconnecting: re-enables event
                            // callbacks, then calls e() on its state; the return still passes
                            // through finally, so the lock is always released.
                            if (client.isReconnecting()) {
                                client.events.callbacksEnabled = true;
                                client.state.e();
                            }
                            return;
                        }
                        finally
                        {
                            lock.unlock();
                        }
                    case 2:
                        GoogleApiClientImpl.resume(client);
                        return;
                }
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
                return;
            default:
                int messageId = message.what;
                switch(messageId)
                {
                    case 1:
                        StateTransition pending = (StateTransition)message.obj;
                        StateManager manager = (StateManager)this.target;
                        manager.lock.lock();
                        try
                        {
	                        // Runs the queued transition only if the manager is still in the state
	                        // it was queued for; a transition outdated by a state change is
	                        // dropped.
	                        if (manager.state == pending.state)
	                        {
		                        pending.run();
	                        }
                        }
                        finally
                        {
                            manager.lock.unlock();
                        }
                        return;
                    case 2:
                        // obj must hold a RuntimeException; it is rethrown on this looper's
                        // thread, so a failure passed in by message surfaces here.
                        throw (RuntimeException)message.obj;
                    default:
                        Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(messageId).toString());
                        return;
                }
        }
    }
}
