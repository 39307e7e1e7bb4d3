// Stand-in for com.google.android.gms.common.api.Api (Play services), with its nested client,
// key and builder types.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

/**
 * An API's name, the builder of its clients and the key that its clients are found by.
 */
public final class Api {
	public final String name;
	public final AbstractClientBuilder builder;
	public final ClientKey key;

	public Api(String name, AbstractClientBuilder builder, ClientKey key) {
		this.name = name;
		this.builder = builder;
		this.key = key;
	}

	public interface AnyClient {
	}

	/**
	 * A client that an API's builder creates.
	 */
	public interface Client extends AnyClient {
	}

	/**
	 * The key of an API's client.
	 */
	public static final class ClientKey {
	}

	/**
	 * Builds an API's client.
	 */
	public abstract static class AbstractClientBuilder {
		/** The kind of builder; the sign-in builders are kind 1. */
		public final int type;

		public AbstractClientBuilder(int type) {
			this.type = type;
		}

		/**
		 * The scopes that the options imply: none.
		 */
		public List getScopes(GoogleSignInOptions options) {
			return Collections.emptyList();
		}

		public abstract Client createClient(Context context, Looper looper, ClientSettings settings, Object options,
				GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener);
	}
}
