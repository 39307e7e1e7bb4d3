/*
 * Unbinds a service connection while swallowing the exceptions an unbind can raise, so callers
 * need no try block of their own.
 */
package app.service;

import android.content.Context;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import android.content.ServiceConnection;

public final class ServiceConnectionHelper
{
    public ServiceConnectionHelper()
    {
        new ConcurrentHashMap<>();
    }

    public static volatile ServiceConnectionHelper instance;
    public static final Object lock = new Object();

    public final void unbindQuietly(Context context, ServiceConnection connection)
    {
        try
        {
            // Only illegal-state, illegal-argument and no-such-element exceptions are ignored; any
            // other exception still propagates.
            context.unbindService(connection);
        }
        catch (IllegalStateException | IllegalArgumentException | NoSuchElementException ignored)
        {
        }
    }
}
