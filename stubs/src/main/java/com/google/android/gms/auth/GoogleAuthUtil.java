// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Play services auth).
package com.google.android.gms.auth;

public final class GoogleAuthUtil {
	/** The version of the auth helper. */
	public static final int version = 1;

	private GoogleAuthUtil() {
	}
}
