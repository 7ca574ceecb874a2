// Stand-in for CameraX's capture coordinator: one capture waits while another is in flight.
package cameracore;

import java.util.ArrayList;
import java.util.List;

public class CaptureCoordinator {
    public final Object lock = new Object();
    public Object latestRequest;
    public PendingCapture pendingRequest;
    public final List<PendingCapture> submitted = new ArrayList<>();

    public void submit(PendingCapture capture) {
        latestRequest = capture.request;
        submitted.add(capture);
    }
}
