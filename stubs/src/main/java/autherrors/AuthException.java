// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException (google-api-client-android).
package autherrors;

import java.io.IOException;

import authutil.AccountException;

/**
 * A request failed because its token could not be had.
 */
public class AuthException extends IOException {
	public AuthException(AccountException cause) {
		super(cause);
	}
}
