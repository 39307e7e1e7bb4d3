package app.gms;

import android.os.Parcel;
import android.os.RemoteException;

import app.api.ApiClient;
import app.api.Client;
import app.api.Result;
import app.api.core.ApiMethod;
import app.parcel.ParcelHelper;

import com.google.android.gms.common.api.Status;

public final class CommonStatusCallback extends ApiMethod {

    public CommonStatusCallback(ApiClient apiClient) {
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
    public final void sendRequest(Client anyClient) throws RemoteException {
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
