// Stand-in for CameraX's SurfaceRequest (CameraX is not served): the camera asking for a surface and
// the listener told of transformation changes.
package app.surface;

import app.cameracore.ButtonStyle;

import java.util.concurrent.Executor;

public class SurfaceRequestInfo {
    public final ButtonStyle camera;
    public Executor listenerExecutor;
    public Object transformationListener;

    public SurfaceRequestInfo(ButtonStyle camera) {
        this.camera = camera;
    }

    public void setTransformationListener(Executor executor, Object listener) {
        this.listenerExecutor = executor;
        this.transformationListener = listener;
    }
}
