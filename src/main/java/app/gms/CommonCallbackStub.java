/*
 * Receives the binder reply for a common-service call. Transaction 1 carries an int status code,
 * which is wrapped as a Status and handed to the waiting CommonStatusCallback; any other code is
 * left unhandled by returning false.
 */
package app.gms;

import android.os.Parcel;

import app.binder.BaseStub;

import com.google.android.gms.common.api.Status;

public final class CommonCallbackStub extends BaseStub {

    public final CommonStatusCallback callback;

    public CommonCallbackStub(CommonStatusCallback callback) {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks", 1);
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        } else {
            int statusCode = data.readInt();
            // The Status message stays null, because only the code crosses the binder.
            Status status = new Status(statusCode, null);
            CommonStatusCallback cb = this.callback;

            cb.setResult(status);
            reply.writeNoException();
            return true;
        }
    }
}
