// Stand-in for com.google.android.gms.auth.GoogleAuthException (Play services auth).
package com.google.android.gms.auth;

/**
 * A token could not be had for the account.
 */
public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message, Throwable cause) {
		super(message, cause);
	}
}
