/*
 * Binder proxy for the sign-in service interface, adding only its descriptor to BaseProxy.
 */
package signin.internal;

import android.os.IBinder;

import app.binder.BaseProxy;

public final class SignInServiceProxy extends BaseProxy {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService", 1);
    }
}
