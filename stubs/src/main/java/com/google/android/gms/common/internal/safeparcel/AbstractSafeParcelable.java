// Stand-in for com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable (Play services).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * A Parcelable without file descriptors.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
	@Override
	public final int describeContents() {
		return 0;
	}
}
