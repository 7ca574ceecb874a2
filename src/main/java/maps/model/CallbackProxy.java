package maps.model;

import android.os.IBinder;

import maps.model.g;

/**
 * Binder wrapper for g; constructor arguments pass straight through to c2.a_2.
 */
public final class CallbackProxy extends c2.a_2 implements g {

    public CallbackProxy(IBinder iBinder, String str, int i8) {
        super(iBinder, str, i8);
    }
}
