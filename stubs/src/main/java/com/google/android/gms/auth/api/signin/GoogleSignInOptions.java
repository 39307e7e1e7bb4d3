// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Play services).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * The options of a Google sign-in, with the scopes that it asks for.
 */
public final class GoogleSignInOptions {
	/** The scopes asked for. */
	public final ArrayList<Scope> scopes = new ArrayList<>();
}
