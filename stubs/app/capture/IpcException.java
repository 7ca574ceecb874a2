// Stand-in for CameraX's CameraCaptureFailure (androidx.camera:camera-core; CameraX is not served):
// why a capture failed.
package app.capture;

public final class IpcException {
    public final int reason;

    public IpcException(int reason) {
        this.reason = reason;
    }
}
