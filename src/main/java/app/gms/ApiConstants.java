package app.gms;

import app.api.Api;
import app.api.ClientKey;
import app.builder.ClientFactory;
import app.loader.SharedLoaderFactory;

public abstract class ApiConstants {

    public static final ClientKey CLIENT_BUILDER = new ClientKey();
    /**
     * API pairs its name with the client factory and the shared key above.
     */
    public static final Api API = new Api("Common.API", new ClientFactory(4), CLIENT_BUILDER);
    public static final SharedLoaderFactory API_SCOPES = new SharedLoaderFactory(18);
}
