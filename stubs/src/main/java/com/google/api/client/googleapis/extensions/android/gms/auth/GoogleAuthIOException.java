// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException (google-api-client-android).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

import com.google.android.gms.auth.GoogleAuthException;

/**
 * A request failed because its token could not be had.
 */
public class GoogleAuthIOException extends IOException {
	public GoogleAuthIOException(GoogleAuthException cause) {
		super(cause);
	}
}
