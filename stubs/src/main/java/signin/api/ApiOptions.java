// Stand-in for com.google.android.gms.signin.SignInOptions (Play services).
package signin.api;

/**
 * The options of the sign-in API.
 */
public final class ApiOptions {
}
