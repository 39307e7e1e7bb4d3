package r0;

import android.os.Bundle;

public interface z_2 {
	boolean d();

	void e();

	app.api.core.ApiMethod a(app.api.core.ApiMethod call);

	void b(com.google.android.gms.common.ConnectionResult connectionResult, app.api.Api api,
	       boolean z);

	void f(Bundle bundle);

	void c(int i);

	void j();

}
