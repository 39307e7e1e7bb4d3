// Stand-in for com.google.android.gms.common.internal.IAccountAccessor (Play services).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The accessor of a resolved account, which travels in a ResolveAccountResponse.
 */
public final class IAccountAccessor implements Parcelable {
	public static final Parcelable.Creator<IAccountAccessor> CREATOR = new Parcelable.Creator<IAccountAccessor>() {
		@Override
		public IAccountAccessor createFromParcel(Parcel parcel) {
			return new IAccountAccessor();
		}

		@Override
		public IAccountAccessor[] newArray(int size) {
			return new IAccountAccessor[size];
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
