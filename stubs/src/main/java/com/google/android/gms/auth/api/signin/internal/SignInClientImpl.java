// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInClientImpl (Play services).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

/**
 * The client of Google sign-in. Play services is not on this device, so the client is only built.
 */
public final class SignInClientImpl implements Api.Client {
	public SignInClientImpl(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
			ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
	}
}
