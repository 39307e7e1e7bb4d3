/*
 * Parcelable reply to an account resolution, holding a version code, a connection result and an
 * account accessor. writeToParcel flattens it, and CREATOR, a SignInResponseCreator of kind 2,
 * rebuilds it.
 */
package signin.internal;

import com.google.android.gms.common.internal.IAccountAccessor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import shared.SignInResponseCreator;

public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new SignInResponseCreator(2);
    public final ConnectionResult connectionResult;
    public final IAccountAccessor accountAccessor;
    public final int versionCode;

    public ResolveAccountResponse(int versionCode, ConnectionResult connectionResult, IAccountAccessor accountAccessor) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.accountAccessor = accountAccessor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The object header opens first and closes last so its recorded size spans fields 1 to 3.
        // Field 1 is a plain int written right after its own header.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags);
        SafeParcelWriter.writeParcelable(parcel, 3, this.accountAccessor, flags);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
