// Stand-in for CameraX's PreviewViewImplementation (CameraX is not served): the part of the preview
// view that takes a surface request; it keeps the latest request and its not-in-use listener.
package app.viewfinder;

import androidx.camera.view.PreviewView;

import surface.SurfaceRequest;

public abstract class PreviewRenderer {
    public final PreviewView parent;
    public final Object transform;
    public SurfaceRequest request;
    public Object onSurfaceNotInUse;

    protected PreviewRenderer(PreviewView parent, Object transform) {
        this.parent = parent;
        this.transform = transform;
    }

    public void onSurfaceRequested(SurfaceRequest request, Object onSurfaceNotInUse) {
        this.request = request;
        this.onSurfaceNotInUse = onSurfaceNotInUse;
    }
}
