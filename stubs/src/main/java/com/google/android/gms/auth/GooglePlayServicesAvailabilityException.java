// Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException (Play services auth).
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A token needs Play services installed or updated first.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
	public GooglePlayServicesAvailabilityException(String message, Intent intent) {
		super(message, intent);
	}
}
