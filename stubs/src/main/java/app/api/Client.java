// Stand-in for com.google.android.gms.common.api.Api.AnyClient (Play services).
package app.api;

public interface Client {
}
