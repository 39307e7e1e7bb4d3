// Stand-in for com.google.android.gms.auth.UserRecoverableAuthException (Play services auth).
package authutil;

import android.content.Intent;

/**
 * A token needs the user first: intent asks for their consent.
 */
public class Alignment extends AccountException {
	public final Intent intent;

	public Alignment(String message, Intent intent) {
		super(message, null);
		this.intent = intent;
	}
}
