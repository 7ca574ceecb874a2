// Stand-in for Play services maps' shrunk Binder proxy base class (c2.a_2): the client side of an
// AIDL interface over a remote IBinder.
package binder;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
