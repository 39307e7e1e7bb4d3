/*
 * Binder callback interface through which the account resolution response arrives.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInComplete(ResolveAccountResponse resolveAccountResponse);
}
