// Stand-in for CameraX's SurfaceViewImplementation (CameraX is not served): the SurfaceView a
// preview draws on and its holder callback.
package app.viewfinder;

import android.view.SurfaceView;

import androidx.camera.view.PreviewView;

import app.preview.SurfaceCallback;

public class SurfaceRenderer extends PreviewRenderer {
    public final SurfaceView surfaceView;
    public final SurfaceCallback surfaceCallback;

    public SurfaceRenderer(PreviewView parent, Object transform) {
        super(parent, transform);
        this.surfaceView = new SurfaceView(parent.getContext());
        this.surfaceCallback = new SurfaceCallback(this);
    }
}
