// Stand-in for com.google.android.gms.common.internal.GmsClient of an API without options (Play services).
package base;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

/**
 * Play services is not on this device, so the client is only built.
 */
public final class NoOptionsClient implements Api.Client {
	public NoOptionsClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
	}
}
