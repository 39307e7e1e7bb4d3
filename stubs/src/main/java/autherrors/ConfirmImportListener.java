// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException (google-api-client-android).
package autherrors;

import app.auth.RecoverableAuthException;
import authutil.TokenException;

/**
 * A request failed because Play services must be installed or updated first.
 */
public class ConfirmImportListener extends RecoverableAuthException {
	public ConfirmImportListener(TokenException cause) {
		super(cause);
	}
}
