// Stand-in for a capture request waiting in CameraX's capture coordinator.
package cameracore;

public class PendingCapture {
    public final Object request;

    public PendingCapture(Object request) {
        this.request = request;
    }
}
