/*
 * Connects to the common service as a GmsClient, supplying the service action, the interface
 * descriptor and the conversion from the bound IBinder that the connection uses.
 * CommonStatusCallback later casts getService() to CommonServiceProxy, so asInterface must hand
 * back that type for any non-null binder.
 */
package app.gms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.GmsClient;

public final class CommonServiceClient extends GmsClient {

	public CommonServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		super(context, looper, 39, clientSettings, connectionCallbacks, connectionFailedListener);
	}

	@Override
	public final IInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			// An in-process interface is reused when it already is a CommonServiceProxy; any other
			// result gets a new proxy wrapping the raw binder.
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
			return localInterface instanceof CommonServiceProxy ? (CommonServiceProxy) localInterface : new CommonServiceProxy(binder);
		}
	}

	@Override
	public final String getDescriptor() {
		return "com.google.android.gms.common.internal.service.ICommonService";
	}

	@Override
	public final String getServiceAction() {
		return "com.google.android.gms.common.service.START";
	}
}
