// Stand-in for the surface-result listener of CameraX's surface processors (CameraX is not
// served): once the camera is done with the input surface, its texture and surface are released.
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

import surface.SurfaceRequest;

public class FrameListener implements Consumer<Object> {
    private final SurfaceSession session;
    private final SurfaceTexture texture;
    private final Surface surface;

    public FrameListener(SurfaceSession session, SurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        session.count--;
    }
}
