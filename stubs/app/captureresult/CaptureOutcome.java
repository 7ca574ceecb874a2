// Stand-in for CameraX's CameraCaptureResult (androidx.camera:camera-core; CameraX is not served):
// the result of one completed capture.
package app.captureresult;

public interface CaptureOutcome {
}
