// Stand-in for CameraX's camera2 RequestProcessor (CameraX is not served): takes capture requests
// for the open session.
package app.capture;

public interface RequestProcessor {
    void submit(CaptureSpec config);
}
