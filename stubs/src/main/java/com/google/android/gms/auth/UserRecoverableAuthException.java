// Stand-in for com.google.android.gms.auth.UserRecoverableAuthException (Play services auth).
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A token needs the user first: intent asks for their consent.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
	public final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message, null);
		this.intent = intent;
	}
}
