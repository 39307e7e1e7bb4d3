/*
 * Creates Handlers whose messages are posted as asynchronous on the given Looper.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {

    public static Handler createHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
