// Stand-in for CameraX's camera2 ProcessingCaptureSession (CameraX is not served): whether the
// session is active, and where its capture requests go.
package app.capture;

public final class CaptureController {
    public volatile boolean active;
    public final RequestProcessor requestProcessor;

    public CaptureController(RequestProcessor requestProcessor) {
        this.requestProcessor = requestProcessor;
    }
}
