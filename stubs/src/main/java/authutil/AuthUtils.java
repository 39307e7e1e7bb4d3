// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Play services auth).
package authutil;

public final class AuthUtils {
	/** The version of the auth helper. */
	public static final int version = 1;

	private AuthUtils() {
	}
}
