// Stand-in for CameraX's PreviewStreamStateObserver (CameraX is not served): watches the camera state
// for one surface request.
package app.viewfinder;

public class PendingAction {
    public final Object cameraInfo;
    public final Object streamState;
    public final PreviewRenderer renderer;

    public PendingAction(Object cameraInfo, Object streamState, PreviewRenderer renderer) {
        this.cameraInfo = cameraInfo;
        this.streamState = streamState;
        this.renderer = renderer;
    }
}
