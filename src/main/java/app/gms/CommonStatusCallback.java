package app.gms;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Api.AnyClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;
import app.parcel.ParcelHelper;

import com.google.android.gms.common.api.Status;

public final class CommonStatusCallback extends ApiMethodImpl {

    public CommonStatusCallback(GoogleApiClient apiClient) {
        super(ApiConstants.API, apiClient);
    }

    /**
     * A failure is reported as the Status itself.
     */
    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    @Override
    public final void sendRequest(AnyClient anyClient) throws RemoteException {
        // These casts assume the client was created for ApiConstants.API.
        CommonServiceClient client = (CommonServiceClient) anyClient;
        CommonServiceProxy proxyHelper = (CommonServiceProxy) client.getService();
        // The stub reports the service's reply back to this method.
        CommonCallbackStub callback = new CommonCallbackStub(this);
        Parcel parcelDest = Parcel.obtain();
        parcelDest.writeInterfaceToken(proxyHelper.descriptor);
        int token = ParcelHelper.token;
        parcelDest.writeStrongBinder(callback);

        try {
            // One-way call: no reply parcel
            proxyHelper.remote.transact(1, parcelDest, null, 1);
        } finally {
            // Recycled even if transact throws.
            parcelDest.recycle();
        }
    }
}
