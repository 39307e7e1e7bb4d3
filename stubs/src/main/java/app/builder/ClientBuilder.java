// Stand-in for com.google.android.gms.common.api.Api.AbstractClientBuilder (Play services).
package app.builder;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

/**
 * Builds an API's client.
 */
public abstract class ClientBuilder {
	/** The kind of builder; the sign-in builders are kind 1. */
	public final int type;

	public ClientBuilder(int type) {
		this.type = type;
	}

	/**
	 * The scopes that the options imply: none.
	 */
	public List getScopes(GoogleSignInOptions options) {
		return Collections.emptyList();
	}

	public abstract api.ApiClient createClient(Context context, Looper looper, ClientSettings settings, Object options,
			ConnectionCallbacks callbacks, ConnectionFailedListener failedListener);
}
