// Stand-in for Play services maps' IMarkerDelegate AIDL interface (shrunk as maps.model.c_2).
package maps.model;

import android.os.IInterface;

public interface MarkerDelegate extends IInterface {
}
