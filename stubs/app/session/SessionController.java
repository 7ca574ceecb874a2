// Stand-in for CameraX's camera2 CaptureSession (CameraX is not served): whether the session is
// active, and where its capture requests go.
package app.session;

import app.capture.RequestProcessor;

public final class SessionController {
    public volatile boolean active;
    public final RequestProcessor requestProcessor;

    public SessionController(RequestProcessor requestProcessor) {
        this.requestProcessor = requestProcessor;
    }
}
