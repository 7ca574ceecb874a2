/*
 * Client-side MarkerDelegate over a remote binder; MarkerDelegateStub.asInterface builds one.
 */
package maps.model;

import android.os.IBinder;

import binder.BinderProxy;

public final class MarkerDelegateProxy extends BinderProxy implements MarkerDelegate {

    public MarkerDelegateProxy(IBinder iBinder, String str, int i8) {
        super(iBinder, str, i8);
    }
}
