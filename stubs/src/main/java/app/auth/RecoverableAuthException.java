// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException (google-api-client-android).
package app.auth;

import autherrors.AuthException;
import authutil.Alignment;

/**
 * A request failed because its token needs the user's consent first.
 */
public class RecoverableAuthException extends AuthException {
	public RecoverableAuthException(Alignment cause) {
		super(cause);
	}

	/**
	 * The cause, with the consent intent.
	 */
	public Alignment getAuthCause() {
		return (Alignment) getCause();
	}
}
