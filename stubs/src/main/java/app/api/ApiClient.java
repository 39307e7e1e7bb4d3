// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Play services).
package app.api;

/**
 * The connection that API calls are made through.
 */
public abstract class ApiClient {
}
