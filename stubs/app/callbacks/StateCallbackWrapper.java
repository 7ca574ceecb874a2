// Stand-in for CameraX camera2's device state-callback executor wrapper (CameraX is not served):
// the platform state callback it forwards to.
package app.callbacks;

import android.hardware.camera2.CameraDevice;

public final class StateCallbackWrapper {
    public final CameraDevice.StateCallback callback;

    public StateCallbackWrapper(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }
}
