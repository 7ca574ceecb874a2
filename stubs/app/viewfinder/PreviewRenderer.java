// Stand-in for CameraX's PreviewViewImplementation (CameraX is not served): the part of the preview
// view that takes a surface request; it keeps the latest request and its not-in-use listener.
package app.viewfinder;

import androidx.camera.view.PreviewView;

import app.surface.SurfaceRequestInfo;

public abstract class PreviewRenderer {
    public final PreviewView parent;
    public final Object transform;
    public SurfaceRequestInfo request;
    public Object onSurfaceNotInUse;

    protected PreviewRenderer(PreviewView parent, Object transform) {
        this.parent = parent;
        this.transform = transform;
    }

    public void onSurfaceRequested(SurfaceRequestInfo request, Object onSurfaceNotInUse) {
        this.request = request;
        this.onSurfaceNotInUse = onSurfaceNotInUse;
    }
}
