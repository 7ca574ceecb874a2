// Stand-in for CameraX's camera2 SessionStateCallbacks adapter (CameraX is not served): forwards
// session events to the wrapped framework callback.
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;

public final class SessionStateCallback {
    public final CameraCaptureSession.StateCallback callback;

    public SessionStateCallback(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
