package signin.internal;

import account.FillStyle;

import android.os.Parcel;
import android.os.Parcelable;

import common.DateUtils;

import connection.ConnectionResult;

import parcelable.ParcelableBase;

import shared.AttendanceListener;

/**
 * Carries the connection result and account accessor produced by account resolution.
 */
public final class ResolveAccountResponse extends ParcelableBase {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new AttendanceListener(2);
    public final ConnectionResult connectionResult;
    public final FillStyle accountAccessor;
    public final int versionCode;

    public ResolveAccountResponse(int i, ConnectionResult connectionResult, FillStyle accountAccessor) {
        this.versionCode = i;
        this.connectionResult = connectionResult;
        this.accountAccessor = accountAccessor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 1 to 3 and their order must match what CREATOR reads back; either parcelable
        // may be null.
        int objectHeader = DateUtils.beginObjectHeader(parcel, 20293);
        DateUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        DateUtils.writeParcelable(parcel, 2, this.connectionResult, i);
        DateUtils.writeParcelable(parcel, 3, this.accountAccessor, i);
        DateUtils.finishObjectHeader(parcel, objectHeader);
    }
}
