// Stand-in for CameraX's SurfaceOutput / SurfaceOutputImpl (androidx.camera:camera-core; CameraX is
// not served): an output surface handed to a surface processor, which is told through its listener
// when to close it, and the completer of its close future.
package processing;

import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceOutput {
    public final Surface surface;
    public final AtomicReference<Consumer> eventListener = new AtomicReference<>();
    public Executor eventExecutor;
    public CallbackToFutureAdapter.Completer closeCompleter;

    public SurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, Consumer listener) {
        this.eventExecutor = executor;
        this.eventListener.set(listener);
        return surface;
    }
}
