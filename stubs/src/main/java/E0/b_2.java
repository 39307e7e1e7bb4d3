// Stand-in for the Play-services Handler base (shrunk name b_2).
package E0;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper.
 */
public class b_2 extends Handler {
	public b_2(Looper looper, int kind) {
		super(looper);
	}
}
