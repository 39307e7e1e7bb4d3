package signin.api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Holds the sign-in API descriptor; its client builder is built with kind 0, so createClient returns a
 * SignInClient.
 */
public abstract class SignInApis {
	public static final SignInClientBuilder signInClientBuilder;
	public static final Api signInApi;

	static {
		Api.ClientKey clientKey = new Api.ClientKey();
		signInClientBuilder = new SignInClientBuilder(0);
		new SignInClientBuilder(1);
		new Scope(1, "profile");
		new Scope(1, "email");
		signInApi = new Api("SignIn.API", signInClientBuilder, clientKey);
	}
}
