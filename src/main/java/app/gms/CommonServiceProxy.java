/*
 * Binder proxy for the common service, holding the remote binder and the interface descriptor that
 * callers write.
 */
package app.gms;

import android.os.IBinder;

import app.binder.BaseProxy;

public final class CommonServiceProxy extends BaseProxy {

	public CommonServiceProxy(IBinder binder) {
		super(binder, "com.google.android.gms.common.internal.service.ICommonService", 1);
	}
}
