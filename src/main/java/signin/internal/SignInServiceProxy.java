package signin.internal;

import android.os.IBinder;

import base.ProxyBase;

/**
 * Client proxy; the descriptor must match the remote service's.
 */
public final class SignInServiceProxy extends ProxyBase {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService", 1);
    }
}
