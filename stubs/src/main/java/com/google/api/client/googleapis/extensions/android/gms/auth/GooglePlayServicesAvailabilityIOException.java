// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException (google-api-client-android).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;

/**
 * A request failed because Play services must be installed or updated first.
 */
public class GooglePlayServicesAvailabilityIOException extends UserRecoverableAuthIOException {
	public GooglePlayServicesAvailabilityIOException(GooglePlayServicesAvailabilityException cause) {
		super(cause);
	}
}
