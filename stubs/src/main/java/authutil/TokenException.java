// Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException (Play services auth).
package authutil;

import android.content.Intent;

/**
 * A token needs Play services installed or updated first.
 */
public class TokenException extends Alignment {
	public TokenException(String message, Intent intent) {
		super(message, intent);
	}
}
