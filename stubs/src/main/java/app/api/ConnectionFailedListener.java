// Stand-in for com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener (Play services).
package app.api;

public interface ConnectionFailedListener {
}
