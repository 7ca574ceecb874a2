// Stand-in for CameraX camera-view's TextureView preview implementation (CameraX is not served):
// the surface request it serves, the surface it gave, and who hears when that surface is free.
package preview;

import surface.SurfaceRequest;

public final class Requirement {
    /** Told once the surface given to the request is no longer in use. */
    public interface NotInUseListener {
        void cancel();
    }

    public SurfaceRequest request;
    public Object result;
    public NotInUseListener task;
}
