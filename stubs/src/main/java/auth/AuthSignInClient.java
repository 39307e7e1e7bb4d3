// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInClientImpl (Play services).
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.ClientSettings;

import api.ApiClient;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

/**
 * The client of Google sign-in. Play services is not on this device, so the client is only built.
 */
public final class AuthSignInClient implements ApiClient {
	public AuthSignInClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
			ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
	}
}
