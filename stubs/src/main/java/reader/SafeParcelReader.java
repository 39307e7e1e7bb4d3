// Stand-in for the Play-services parcel helper that reads a binder call's parcelable argument.
package reader;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelReader {
	private SafeParcelReader() {
	}

	/**
	 * A parcelable written after a flag: 0 stands for null.
	 */
	public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
		return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
	}
}
