// Stand-in for com.google.android.gms.auth.GoogleAuthException (Play services auth).
package authutil;

/**
 * A token could not be had for the account.
 */
public class AccountException extends Exception {
	public AccountException(String message, Throwable cause) {
		super(message, cause);
	}
}
