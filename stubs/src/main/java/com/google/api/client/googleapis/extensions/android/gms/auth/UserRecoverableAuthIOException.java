// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException (google-api-client-android).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.UserRecoverableAuthException;

/**
 * A request failed because its token needs the user's consent first.
 */
public class UserRecoverableAuthIOException extends GoogleAuthIOException {
	public UserRecoverableAuthIOException(UserRecoverableAuthException cause) {
		super(cause);
	}

	/**
	 * The cause, with the consent intent.
	 */
	public UserRecoverableAuthException getAuthCause() {
		return (UserRecoverableAuthException) getCause();
	}
}
