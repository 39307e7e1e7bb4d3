// Stand-in for com.google.android.gms.common.api.internal.BaseImplementation (Play services), for
// its ApiMethodImpl.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class BaseImplementation {
	private BaseImplementation() {
	}

	/**
	 * A call of an API, sent to its client, whose outcome is a Result.
	 */
	public abstract static class ApiMethodImpl {
		public final Api api;
		public final GoogleApiClient apiClient;
		/** The outcome, once the service has answered. */
		public Result result;

		public ApiMethodImpl(Api api, GoogleApiClient apiClient) {
			this.api = api;
			this.apiClient = apiClient;
		}

		public abstract Result createFailedResult(Status status);

		public abstract void sendRequest(Api.AnyClient client) throws RemoteException;

		/**
		 * Takes the service's answer as the outcome.
		 */
		public final void setResult(Status status) {
			this.result = status;
		}
	}
}
