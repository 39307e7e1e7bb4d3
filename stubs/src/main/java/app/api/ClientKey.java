// Stand-in for com.google.android.gms.common.api.Api.ClientKey (Play services).
package app.api;

/**
 * The key of an API's client.
 */
public final class ClientKey {
}
