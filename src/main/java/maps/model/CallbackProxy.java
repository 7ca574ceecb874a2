package maps.model;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Binder wrapper for g; constructor arguments pass straight through to BinderProxy.
 */
public final class CallbackProxy extends BinderProxy implements g {

    public CallbackProxy(IBinder iBinder, String str, int i8) {
        super(iBinder, str, i8);
    }
}
