// Stand-in for com.google.android.gms.common.internal.IAccountAccessor (Play services).
package account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The accessor of a resolved account, which travels in a ResolveAccountResponse.
 */
public final class FillStyle implements Parcelable {
	public static final Parcelable.Creator<FillStyle> CREATOR = new Parcelable.Creator<FillStyle>() {
		@Override
		public FillStyle createFromParcel(Parcel parcel) {
			return new FillStyle();
		}

		@Override
		public FillStyle[] newArray(int size) {
			return new FillStyle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
