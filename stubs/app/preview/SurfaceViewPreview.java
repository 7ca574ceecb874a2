// Stand-in for CameraX's SurfaceViewImplementation (CameraX is not served): the SurfaceView a
// preview draws on and its holder callback.
package app.preview;

import android.view.SurfaceView;

public class SurfaceViewPreview {
    public final SurfaceView surfaceView;
    public final SurfaceCallback surfaceCallback;

    public SurfaceViewPreview(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceCallback = new SurfaceCallback(this);
    }
}
