package maps.model;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderStub;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    /**
     * Returns null for a null binder, and the local object when it already implements MarkerDelegate.
     * Otherwise it returns a proxy over the binder.
     */
    public static MarkerDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (queryLocalInterface instanceof MarkerDelegate) {
            return (MarkerDelegate) queryLocalInterface;
        }
        return new MarkerDelegateProxy(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 4);
    }
}
