// Stand-in for com.google.android.gms.common.ConnectionResult (Play services).
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a connection to a Play-services service, as a status code.
 */
public final class ConnectionResult implements Parcelable {
	public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
		@Override
		public ConnectionResult createFromParcel(Parcel parcel) {
			return new ConnectionResult(parcel.readInt());
		}

		@Override
		public ConnectionResult[] newArray(int size) {
			return new ConnectionResult[size];
		}
	};

	public final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(statusCode);
	}
}
