package r0;

import android.os.Bundle;

public interface z_2 {
	boolean d();

	void e();

	b_2 a(b_2 call);

	void b(p0.b_2 connectionResult, q0.c_2 api,
	       boolean z);

	void f(Bundle bundle);

	void c(int i);

	void j();

}
