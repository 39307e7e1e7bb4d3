/*
 * Parcelable sign-in result holding a version code, a result code and an intent. getStatus turns
 * the result code into a Status, and CREATOR, a SignInResponseCreator of kind 1, rebuilds it from
 * a parcel.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import shared.SignInResponseCreator;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator(1);
    public final Intent data;
    public final int resultCode;
    public final int versionCode;

    public SignInResponse(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Only result code 0 maps to Status.RESULT_SUCCESS; every other code maps to Status.RESULT_CANCELED.
        return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields 1 and 2 are ints, each written as a header and then the value, and field 3 is the
        // intent. The header is finished last so it records the total size.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
