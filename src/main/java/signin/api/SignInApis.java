package signin.api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Holds the sign-in API descriptor; its key is built with kind 0, so createClient returns a
 * SignInClient.
 */
public abstract class SignInApis {
	public static final SignInClientBuilder signInApiKey;
	public static final Api signInApiClient;

	static {
		Api.ClientKey confirm = new Api.ClientKey();
		signInApiKey = new SignInClientBuilder(0);
		new SignInClientBuilder(1);
		new Scope(1, "profile");
		new Scope(1, "email");
		signInApiClient = new Api("SignIn.API", signInApiKey, confirm);
	}
}
