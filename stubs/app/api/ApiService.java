// Stand-in for a shrunk Play services service proxy: sends one-way transactions to its binder.
package app.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ApiService {
    public final IBinder remote;
    public final String descriptor;

    public ApiService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** Sends the parcel as a one-way call and recycles it. */
    public void transactOneway(Parcel data, int code) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
