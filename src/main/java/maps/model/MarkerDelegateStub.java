package maps.model;

import android.os.IBinder;
import android.os.IInterface;

import maps.model.c_2;

public abstract class MarkerDelegateStub extends c2.b_2 implements c_2 {
    /**
     * Returns null for a null binder, and the local object when it already implements c_2.
     * Otherwise it returns a proxy over the binder.
     */
    public static c_2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (queryLocalInterface instanceof c_2) {
            return (c_2) queryLocalInterface;
        }
        return new MarkerDelegateProxy(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 4);
    }
}
