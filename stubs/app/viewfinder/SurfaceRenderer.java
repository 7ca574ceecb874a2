// Stand-in for CameraX's SurfaceViewImplementation (CameraX is not served).
package app.viewfinder;

import androidx.camera.view.PreviewView;

public class SurfaceRenderer extends PreviewRenderer {
    public SurfaceRenderer(PreviewView parent, Object transform) {
        super(parent, transform);
    }
}
