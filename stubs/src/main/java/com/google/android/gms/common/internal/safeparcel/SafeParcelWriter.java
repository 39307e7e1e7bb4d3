// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelWriter (Play services).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object's fields into a Parcel, each behind a header of its id and its size.
 */
public final class SafeParcelWriter {
	private SafeParcelWriter() {
	}

	/**
	 * Starts an object with the header of id (20293 for an object); finishObjectHeader fills in its
	 * size. Returns the position where the object's fields start.
	 */
	public static int beginObjectHeader(Parcel parcel, int id) {
		parcel.writeInt(0xFFFF0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/**
	 * The header of a field of size bytes; a size of 0xFFFF or more is written after it.
	 */
	public static void writeHeader(Parcel parcel, int id, int size) {
		if (size >= 0xFFFF) {
			parcel.writeInt(0xFFFF0000 | id);
			parcel.writeInt(size);
		} else {
			parcel.writeInt(size << 16 | id);
		}
	}

	/**
	 * A parcelable field; a null value writes nothing.
	 */
	public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
		if (value == null) {
			return;
		}
		int start = beginObjectHeader(parcel, id);
		value.writeToParcel(parcel, flags);
		finishObjectHeader(parcel, start);
	}

	/**
	 * Writes the size of what was written since start into the header before it.
	 */
	public static void finishObjectHeader(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}
}
