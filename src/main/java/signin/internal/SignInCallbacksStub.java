package signin.internal;

import android.os.Parcel;

import app.binder.BaseStub;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import reader.SafeParcelReader;

/**
 * Binder stub; the descriptor must equal the one the caller writes, or calls are not matched.
 */
public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 1);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        Status status;
        // Codes 3, 4, 6 and 7 read their arguments and acknowledge; only code 8 reaches
        // onSignInComplete.
        if (i != 3) {
            if (i != 4) {
                if (i != 6) {
                    if (i != 7) {
                        if (i != 8) {
                            // Unknown codes return false so the base class can handle them.
                            return false;
                        }
                        ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) SafeParcelReader.readParcelable(parcel, ResolveAccountResponse.CREATOR);
                        onSignInComplete(resolveAccountResponse);
                        // The reply must report no exception before returning true.
                        parcel2.writeNoException();
                        return true;
                    }
                    Status status2 = (Status) SafeParcelReader.readParcelable(parcel, Status.CREATOR);
                    GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                } else {
                    status = (Status) SafeParcelReader.readParcelable(parcel, Status.CREATOR);
                }
            } else {
                status = (Status) SafeParcelReader.readParcelable(parcel, Status.CREATOR);
            }
        } else {
            ConnectionResult connectionResult = (ConnectionResult) SafeParcelReader.readParcelable(parcel, ConnectionResult.CREATOR);
            SignInResponse signInResponse = (SignInResponse) SafeParcelReader.readParcelable(parcel, SignInResponse.CREATOR);
        }
        parcel2.writeNoException();
        return true;
    }
}
