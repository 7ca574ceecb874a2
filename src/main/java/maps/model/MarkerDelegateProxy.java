package maps.model;

import android.os.IBinder;

import maps.model.c_2;

/**
 * Wraps a binder that had no local implementation; MarkerDelegateStub.asInterface builds it with
 * the same descriptor.
 */
public final class MarkerDelegateProxy extends c2.a_2 implements c_2 {

    public MarkerDelegateProxy(IBinder iBinder, String str, int i8) {
        super(iBinder, str, i8);
    }
}
