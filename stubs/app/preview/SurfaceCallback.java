// Stand-in for CameraX's SurfaceViewImplementation.SurfaceRequestCallback (CameraX is not served):
// hands the SurfaceView's surface to the pending request once its size matches.
package app.preview;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import app.viewfinder.SurfaceRenderer;

import surface.SurfaceRequest;

public class SurfaceCallback {
    public final SurfaceRenderer preview;
    public SurfaceRequest surfaceRequest;
    public Runnable surfaceReleasedTask;
    public Size targetSize;
    public boolean surfaceProvided;
    public boolean invalidateRequested;

    public SurfaceCallback(SurfaceRenderer preview) {
        this.preview = preview;
    }

    /** Declines the request still waiting for a surface, if any. */
    public void cancelPreviousRequest() {
        if (surfaceRequest != null && !surfaceProvided) {
            surfaceRequest.willNotProvideSurface();
        }
    }

    /** Gives the holder's surface to the request when it is valid and of the requested size. */
    public boolean tryToComplete() {
        Surface surface = preview.surfaceView.getHolder().getSurface();
        Rect frame = preview.surfaceView.getHolder().getSurfaceFrame();
        if (surfaceProvided || surfaceRequest == null || targetSize == null || surface == null || !surface.isValid()
                || frame.width() != targetSize.getWidth() || frame.height() != targetSize.getHeight()) {
            return false;
        }
        surfaceProvided = surfaceRequest.provideSurface(surface);
        return surfaceProvided;
    }
}
