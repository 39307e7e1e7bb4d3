/*
 * Declares seven operations of a client state: a() takes and returns an ApiMethodImpl call, b() a
 * ConnectionResult with its Api and a flag.
 */
package r0;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;

public interface ClientState {
	boolean d();

	void e();

	ApiMethodImpl a(ApiMethodImpl call);

	void b(ConnectionResult connectionResult, Api api,
	       boolean z);

	void f(Bundle bundle);

	void c(int i);

	void j();

}
