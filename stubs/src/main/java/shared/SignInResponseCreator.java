// Stand-in for the Play-services creators of the sign-in responses (shrunk into one class).
package shared;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.ConnectionResult;
import signin.internal.ResolveAccountResponse;
import signin.internal.SignInResponse;

/**
 * Kind 1 reads a SignInResponse, kind 2 a ResolveAccountResponse, from the fields that their
 * writeToParcel writes.
 */
public final class SignInResponseCreator implements Parcelable.Creator {
	public final int kind;

	public SignInResponseCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = size(parcel, parcel.readInt());
		end += parcel.dataPosition();
		int versionCode = 0;
		int resultCode = 0;
		ConnectionResult connectionResult = null;
		Object third = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			int next = size(parcel, header);
			next += parcel.dataPosition();
			switch (header & 0xFFFF) {
				case 1:
					versionCode = parcel.readInt();
					break;
				case 2:
					if (kind == 1) {
						resultCode = parcel.readInt();
					} else {
						connectionResult = ConnectionResult.CREATOR.createFromParcel(parcel);
					}
					break;
				case 3:
					third = (kind == 1 ? Intent.CREATOR : IAccountAccessor.CREATOR).createFromParcel(parcel);
					break;
			}
			parcel.setDataPosition(next);
		}
		if (kind == 1) {
			return new SignInResponse(versionCode, resultCode, (Intent) third);
		}
		return new ResolveAccountResponse(versionCode, connectionResult, (IAccountAccessor) third);
	}

	/**
	 * The size in a field's header; 0xFFFF means that it follows the header.
	 */
	private static int size(Parcel parcel, int header) {
		return (header >>> 16) == 0xFFFF ? parcel.readInt() : header >>> 16;
	}

	@Override
	public Object[] newArray(int size) {
		return kind == 1 ? new SignInResponse[size] : new ResolveAccountResponse[size];
	}
}
