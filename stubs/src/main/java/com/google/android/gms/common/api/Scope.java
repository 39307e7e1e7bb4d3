// Stand-in for com.google.android.gms.common.api.Scope (Play services).
package com.google.android.gms.common.api;

/**
 * An OAuth scope.
 */
public final class Scope {
	public final int versionCode;
	public final String uri;

	public Scope(int versionCode, String uri) {
		this.versionCode = versionCode;
		this.uri = uri;
	}
}
