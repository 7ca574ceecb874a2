// Stand-in for CameraX's Preview.SurfaceProvider as the preview view's copy sees it (CameraX is not
// served): receives each surface request.
package app.surface;

public interface SurfaceCallback {
    void bindSurfaceRequest(SurfaceRequestInfo request);
}
