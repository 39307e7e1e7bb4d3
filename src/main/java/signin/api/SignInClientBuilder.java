package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import api.ApiClient;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

import auth.AuthSignInClient;

import base.BorderStyle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.builder.ClientBuilder;

import app.gms.CommonServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import signininternal.SignInClient;

/**
 * Builds a client whose type depends on kind.
 */
public final class SignInClientBuilder extends ClientBuilder {
    public final int kind;

    public SignInClientBuilder(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public List getScopes(GoogleSignInOptions googleSignInOptions) {
        int i = this.kind;
        // Only kind 3 takes scopes from the options; other kinds use the inherited scopes.
        if (i != 3) {
            return super.getScopes(googleSignInOptions);
        }
        // Null options give an empty list; otherwise the options' scopes are copied into a new
        // list.
        return googleSignInOptions == null ? Collections.emptyList() : new ArrayList(googleSignInOptions.b);
    }

    @Override
    public final ApiClient createClient(Context context, Looper looper, ClientSettings settings, Object obj, ConnectionCallbacks color, ConnectionFailedListener drawing) {
        // Kind 1 always throws, and kind 2 accepts only null options and throws ClassCastException
        // otherwise.
        switch (this.kind){
            case 0:
                ApiOptions apiOptions = (ApiOptions) obj;
                return new SignInClient(context, looper, settings, color, drawing);
            case 1:
                throw new NoSuchMethodError();
            case 2:
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new BorderStyle(context, looper, settings, color, drawing);
            case 3:
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) obj;
                return new AuthSignInClient(context, looper, settings, googleSignInOptions, color, drawing);
            default:
                return new CommonServiceClient(context, looper, settings, color, drawing);
        }
    }
}
