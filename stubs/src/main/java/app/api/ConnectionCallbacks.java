// Stand-in for com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks (Play services).
package app.api;

public interface ConnectionCallbacks {
}
