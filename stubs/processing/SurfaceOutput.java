// Stand-in for CameraX's SurfaceOutput (androidx.camera:camera-core; CameraX is not served), the
// members the surface processors use on top of app.surface.SurfaceOutput: an output surface handed
// to a processor, which is told through its listener when to close it.
package processing;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceOutput extends app.surface.SurfaceOutput {
    public final Surface surface;
    public final AtomicReference<Consumer> eventListener = new AtomicReference<>();
    public Executor eventExecutor;

    public SurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, Consumer listener) {
        this.eventExecutor = executor;
        this.eventListener.set(listener);
        return surface;
    }
}
