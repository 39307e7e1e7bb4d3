package r0;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public final class y_2 extends E0.b_2 {
    public final int b;
    public final Object c;

    public y_2(Object target, Looper looper, int mode) {
        super(looper, 0);
        this.b = mode;
        this.c = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.b) {
            case 0:
                int what = message.what;
                t client = (t)this.c;
                switch (what) {
                    case 1:
                        ReentrantLock lock = client.e;
                        lock.lock();
                        try {
                            if (client.o()) {
                                client.f.e = true;
                                client.g.e();
                            }
                            return;
                        }
                        finally
                        {
                            lock.unlock();
                        }
                    case 2:
                        t.n(client);
                        return;
                }
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
                return;
            default:
                int messageId = message.what;
                switch(messageId)
                {
                    case 1:
                        B_2 pending = (B_2)message.obj;
                        A_2 manager = (A_2)this.c;
                        manager.a.lock();
                        try
                        {
	                        if (manager.k == pending.a)
	                        {
		                        pending.a();
	                        }
                        }
                        finally
                        {
                            manager.a.unlock();
                        }
                        return;
                    case 2:
                        throw (RuntimeException)message.obj;
                    default:
                        Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(messageId).toString());
                        return;
                }
        }
    }
}
