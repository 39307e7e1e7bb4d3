// Stand-in for com.google.android.gms.common.internal.GmsClient (Play services).
package app.api.service;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

/**
 * The client of a Play-services service. Play services is not on this device, so the service is
 * never bound.
 */
public abstract class ServiceClient implements api.ApiClient {
	public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks,
			ConnectionFailedListener failedListener) {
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
