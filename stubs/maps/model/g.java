// Stand-in for a shrunk Play services maps callback AIDL interface; no member of it is called.
package maps.model;

import android.os.IInterface;

public interface g extends IInterface {
}
