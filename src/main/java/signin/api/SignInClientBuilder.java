/*
 * Builds Play services API clients, with the client type and the scope list chosen by the kind
 * given at construction.
 */
package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.Api.Client;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

import com.google.android.gms.signin.SignInOptions;

import base.NoOptionsClient;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;

import app.gms.CommonServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInClientBuilder extends AbstractClientBuilder {
    public final int kind;

    public SignInClientBuilder(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public List getScopes(GoogleSignInOptions googleSignInOptions) {
        // Only kind 3 builds the scope list itself: a new list of the options' scopes, or an empty
        // list when the options are null.
        int kind = this.kind;
        if (kind != 3) {
            return super.getScopes(googleSignInOptions);
        }
        return googleSignInOptions == null ? Collections.emptyList() : new ArrayList(googleSignInOptions.scopes);
    }

    @Override
    public final Client createClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // Kind 0 gives the signin SignInClientImpl, and the cast to SignInOptions throws if
        // options are of another type. Kind 1 throws NoSuchMethodError and kind 2 accepts only
        // null options. Kind 3 gives the auth SignInClientImpl built with GoogleSignInOptions, and
        // any other kind gives a CommonServiceClient.
        switch (this.kind){
            case 0:
                SignInOptions apiOptions = (SignInOptions) options;
                return new SignInClientImpl(context, looper, settings, callbacks, failedListener);
            case 1:
                throw new NoSuchMethodError();
            case 2:
                if (options != null) {
                    throw new ClassCastException();
                }
                return new NoOptionsClient(context, looper, settings, callbacks, failedListener);
            case 3:
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) options;
                return new com.google.android.gms.auth.api.signin.internal.SignInClientImpl(context, looper, settings, googleSignInOptions, callbacks, failedListener);
            default:
                return new CommonServiceClient(context, looper, settings, callbacks, failedListener);
        }
    }
}
