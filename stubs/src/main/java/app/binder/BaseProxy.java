// Stand-in for the Play-services binder proxy base.
package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The remote binder of a service and the descriptor of its interface.
 */
public class BaseProxy implements IInterface {
	public final IBinder remote;
	public final String descriptor;

	public BaseProxy(IBinder remote, String descriptor, int kind) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
