package signin.api;

import com.google.android.gms.common.api.Scope;

/**
 * Holds the sign-in API descriptor; its key is built with kind 0, so createClient returns a
 * SignInClient.
 */
public abstract class SignInApis {
	public static final SignInClientBuilder signInApiKey;
	public static final app.api.Api signInApiClient;

	static {
		app.api.ClientKey confirm = new app.api.ClientKey();
		signInApiKey = new SignInClientBuilder(0);
		new SignInClientBuilder(1);
		new Scope(1, "profile");
		new Scope(1, "email");
		signInApiClient = new app.api.Api("SignIn.API", signInApiKey, confirm);
	}
}
