// Stand-in for the Play-services binder stub base.
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder of one interface that hands each call of that interface to onTransact(code, data,
 * reply).
 */
public abstract class BaseStub extends Binder implements IInterface {
	public BaseStub(String descriptor, int kind) {
		attachInterface(this, descriptor);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes above the last call code are the framework's own (interface, dump, ping).
		if (code > LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(getInterfaceDescriptor());
		return onTransact(code, data, reply);
	}

	/**
	 * One call of the interface; false for a code that the interface doesn't know.
	 */
	public abstract boolean onTransact(int code, Parcel data, Parcel reply);
}
