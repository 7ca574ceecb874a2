// Stand-in for Play services maps' shrunk Binder stub base class (c2.b_2): the local side of an
// AIDL interface.
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
