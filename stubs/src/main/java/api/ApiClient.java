// Stand-in for com.google.android.gms.common.api.Api.Client (Play services).
package api;

/**
 * A client that an API's builder creates.
 */
public interface ApiClient extends app.api.Client {
}
