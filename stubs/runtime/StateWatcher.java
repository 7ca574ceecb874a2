// Stand-in for CameraX camera2's device state callback: the session it watches and whether a
// closed camera may be opened again.
package runtime;

public class StateWatcher {
    public final CameraSession session;
    public int remainingReopens;

    public StateWatcher(CameraSession session, int remainingReopens) {
        this.session = session;
        this.remainingReopens = remainingReopens;
    }

    public boolean shouldReopen() {
        if (remainingReopens <= 0) {
            return false;
        }
        remainingReopens--;
        return true;
    }
}
