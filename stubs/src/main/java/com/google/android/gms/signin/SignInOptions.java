// Stand-in for com.google.android.gms.signin.SignInOptions (Play services).
package com.google.android.gms.signin;

/**
 * The options of the sign-in API.
 */
public final class SignInOptions {
}
