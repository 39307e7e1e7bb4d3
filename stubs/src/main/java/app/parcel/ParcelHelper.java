// Stand-in for the Play-services parcel helper that a binder call's arguments are written with.
package app.parcel;

public final class ParcelHelper {
	/** Read before a call's arguments are written. */
	public static int token;

	private ParcelHelper() {
	}
}
