/*
 * Shared constants: a client key, the Api bound to that key which CommonStatusCallback runs
 * against, and a SharedLoaderFactory exposed as API_SCOPES.
 */
package app.gms;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ClientKey;
import signin.api.SignInClientBuilder;
import app.loader.SharedLoaderFactory;

public abstract class ApiConstants {

    public static final ClientKey CLIENT_KEY = new ClientKey();
    public static final Api API = new Api("Common.API", new SignInClientBuilder(4), CLIENT_KEY);
    public static final SharedLoaderFactory API_SCOPES = new SharedLoaderFactory(18);
}
