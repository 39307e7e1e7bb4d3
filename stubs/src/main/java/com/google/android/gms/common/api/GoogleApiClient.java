// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Play services), with its
// connection listeners.
package com.google.android.gms.common.api;

/**
 * The connection that API calls are made through.
 */
public abstract class GoogleApiClient {
	public interface ConnectionCallbacks {
	}

	public interface OnConnectionFailedListener {
	}
}
