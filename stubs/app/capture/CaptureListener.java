// Stand-in for CameraX's CameraCaptureCallback (androidx.camera:camera-core; CameraX is not
// served): told when a capture with a given config id completes or fails.
package app.capture;

import app.captureresult.CaptureOutcome;

public interface CaptureListener {
    void onCompleted(int captureConfigId, CaptureOutcome result);

    void onFailed(int captureConfigId, IpcException failure);
}
