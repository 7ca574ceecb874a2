// Stand-in for the remote Play services measurement service interface.
package measurement;

import android.os.RemoteException;

public interface RemoteService {
    byte[] sendForBundle(Event event, String appId) throws RemoteException;
}
