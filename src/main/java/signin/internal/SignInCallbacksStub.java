/*
 * Binder stub for the sign-in callback interface. It decodes incoming transactions by code and
 * hands the account resolution response to onSignInComplete, which a subclass supplies.
 */
package signin.internal;

import android.os.Parcel;

import app.binder.BaseStub;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import reader.SafeParcelReader;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 1);
    }

    /**
     * Only code 8 reaches onSignInComplete. Codes 3, 4, 6 and 7 read their parcelables and reply
     * with no exception. Any other code returns false, so the transaction is not reported as
     * handled.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        Status status;
        if (code != 3) {
            if (code != 4) {
                if (code != 6) {
                    if (code != 7) {
                        if (code != 8) {
                            return false;
                        }
                        ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) SafeParcelReader.readParcelable(data, ResolveAccountResponse.CREATOR);
                        onSignInComplete(resolveAccountResponse);
                        // The reply is written only after onSignInComplete returns.
                        reply.writeNoException();
                        return true;
                    }
                    Status status2 = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
                    GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                } else {
                    status = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
                }
            } else {
                status = (Status) SafeParcelReader.readParcelable(data, Status.CREATOR);
            }
        } else {
            ConnectionResult connectionResult = (ConnectionResult) SafeParcelReader.readParcelable(data, ConnectionResult.CREATOR);
            SignInResponse signInResponse = (SignInResponse) SafeParcelReader.readParcelable(data, SignInResponse.CREATOR);
        }
        reply.writeNoException();
        return true;
    }
}
