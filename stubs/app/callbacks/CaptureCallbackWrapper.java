// Stand-in for CameraX camera2's capture-callback executor wrapper (CameraX is not served): the
// platform capture callback it forwards to.
package app.callbacks;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackWrapper {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
