// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential (google-api-client-android).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;

/**
 * The credential of a Google account for an OAuth scope: its tokens come from the framework's
 * AccountManager. Call getToken off the main thread.
 */
public final class GoogleAccountCredential {
	public final Context context;
	public final String accountName;
	public final String scope;

	public GoogleAccountCredential(Context context, String accountName, String scope) {
		this.context = context;
		this.accountName = accountName;
		this.scope = scope;
	}

	/**
	 * A token of the account for the scope; UserRecoverableAuthException carries the consent intent
	 * when the user must allow it first.
	 */
	public String getToken() throws GoogleAuthException {
		try {
			Bundle result = AccountManager.get(context).getAuthToken(new Account(accountName, "com.google"),
					"oauth2:" + scope, null, false, null, null).getResult();
			Intent consent = result.getParcelable(AccountManager.KEY_INTENT);
			if (consent != null) {
				throw new UserRecoverableAuthException("The account needs the user's consent", consent);
			}
			return result.getString(AccountManager.KEY_AUTHTOKEN);
		} catch (OperationCanceledException | AuthenticatorException | IOException e) {
			throw new GoogleAuthException(e.getMessage(), e);
		}
	}
}
