// Stand-in for com.google.android.gms.common.api.Status (Play services).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The status code and message of a Play-services call.
 */
public final class Status extends AbstractSafeParcelable implements Result {
	/** Success. */
	public static final Status RESULT_SUCCESS = new Status(0, null);
	/** Canceled. */
	public static final Status RESULT_CANCELED = new Status(16, null);

	/**
	 * Writes only the code and message, as a bare int then string, without the safe-parcel field
	 * headers Play services' Status writes; CREATOR reads them back in this order.
	 */
	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
		@Override
		public Status createFromParcel(Parcel parcel) {
			return new Status(parcel.readInt(), parcel.readString());
		}

		@Override
		public Status[] newArray(int size) {
			return new Status[size];
		}
	};

	public final int statusCode;
	public final String message;

	public Status(int statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(statusCode);
		parcel.writeString(message);
	}
}
