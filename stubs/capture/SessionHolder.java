// Stand-in for a CameraX capture session holder with a completer still to be finished.
package capture;

import futures.CancelToken;

public class SessionHolder {
    public CancelToken pending;
}
