/*
 * Runs one call against the common service as an ApiMethodImpl on ApiConstants.API. sendRequest
 * fires a one-way transaction that carries a CommonCallbackStub, and the result arrives later,
 * when that stub calls setResult with the returned status.
 */
package app.gms;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Api.AnyClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

import com.google.android.gms.common.api.Status;

public final class CommonStatusCallback extends ApiMethodImpl {

    public CommonStatusCallback(GoogleApiClient apiClient) {
        super(ApiConstants.API, apiClient);
    }

    /**
     * A failure is reported as the Status itself, since a Status is also a Result.
     */
    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    @Override
    public final void sendRequest(AnyClient anyClient) throws RemoteException {
        CommonServiceClient client = (CommonServiceClient) anyClient;
        CommonServiceProxy proxy = (CommonServiceProxy) client.getService();
        // The stub keeps a reference to this object, so the service's reply can complete it.
        CommonCallbackStub callback = new CommonCallbackStub(this);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(proxy.descriptor);
        data.writeStrongBinder(callback);

        try {
            // One-way call: no reply parcel
            proxy.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when transact throws.
            data.recycle();
        }
    }
}
