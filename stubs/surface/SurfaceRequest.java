// Stand-in for CameraX's SurfaceRequest (androidx.camera:camera-core; CameraX is not served), the
// members the surface processors use on top of app.surface.SurfaceRequestInfo: a request for a
// surface of a size, answered once with a surface and told when it is cancelled.
package surface;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import app.cameracore.ButtonStyle;
import app.surface.SurfaceRequestInfo;

import java.util.concurrent.Executor;

public final class SurfaceRequest extends SurfaceRequestInfo {
    public final Size size;
    public final boolean frontFacing;
    /** Whether the requested dynamic range is 10-bit HDR. */
    public boolean hdr10Bit;
    public Surface surface;
    public Executor resultExecutor;
    public Consumer resultListener;

    public SurfaceRequest(ButtonStyle camera, Size size, boolean frontFacing) {
        super(camera);
        this.size = size;
        this.frontFacing = frontFacing;
    }

    public void addCancellationListener(Executor executor, Runnable listener) {
        // Cancelling is up to the camera; this stand-in has none, so the listener is never due.
    }

    public void provideSurface(Surface surface, Executor executor, Consumer listener) {
        if (this.surface != null) {
            throw new IllegalStateException("Surface already provided");
        }
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = listener;
    }
}
