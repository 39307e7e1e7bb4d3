// Stand-in for com.google.android.gms.common.internal.GmsClient (Play services).
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

/**
 * The client of a Play-services service. Play services is not on this device, so the service is
 * never bound.
 */
public abstract class GmsClient implements Api.Client {
	public GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
	}

	public abstract IInterface asInterface(IBinder binder);

	public abstract String getDescriptor();

	public abstract String getServiceAction();

	/**
	 * The bound service's interface; none is ever bound here.
	 */
	public final IInterface getService() throws DeadObjectException {
		throw new DeadObjectException();
	}
}
