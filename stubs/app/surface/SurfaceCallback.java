// Stand-in for CameraX's Preview.SurfaceProvider as the preview view's copy sees it (CameraX is not
// served): receives each surface request.
package app.surface;

import surface.SurfaceRequest;

public interface SurfaceCallback {
    void bindSurfaceRequest(SurfaceRequest request);
}
