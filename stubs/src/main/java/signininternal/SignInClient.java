// Stand-in for com.google.android.gms.signin.internal.SignInClientImpl (Play services).
package signininternal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import api.ApiClient;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

/**
 * The client of the Play-services sign-in service. Play services is not on this device, so the
 * client is only built.
 */
public final class SignInClient implements ApiClient {
	public SignInClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
			ConnectionFailedListener failedListener) {
	}
}
