// Stand-in for com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl (Play services).
package app.api.core;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.api.Api;
import app.api.ApiClient;
import app.api.Client;
import app.api.Result;

/**
 * A call of an API, sent to its client, whose outcome is a Result.
 */
public abstract class ApiMethod {
	public final Api api;
	public final ApiClient apiClient;
	/** The outcome, once the service has answered. */
	public Result result;

	public ApiMethod(Api api, ApiClient apiClient) {
		this.api = api;
		this.apiClient = apiClient;
	}

	public abstract Result createFailedResult(Status status);

	public abstract void sendRequest(Client client) throws RemoteException;

	/**
	 * Takes the service's answer as the outcome.
	 */
	public final void N0(Status status) {
		this.result = status;
	}
}
