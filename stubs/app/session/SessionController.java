// Stand-in for CameraX's camera2 CaptureSession (CameraX is not served): whether the session is
// active, where its capture requests go, and whether it was closed and released; release() gives
// the future of the release.
package app.session;

import com.google.common.util.concurrent.ListenableFuture;

import app.capture.RequestProcessor;
import app.futures.FutureUtils;

public final class SessionController {
    public volatile boolean active;
    public final RequestProcessor requestProcessor;
    public boolean closed;
    public boolean released;

    public SessionController(RequestProcessor requestProcessor) {
        this.requestProcessor = requestProcessor;
    }

    public void close() {
        closed = true;
    }

    public ListenableFuture release() {
        released = true;
        return FutureUtils.immediate(null);
    }
}
