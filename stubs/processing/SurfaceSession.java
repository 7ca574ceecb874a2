// Stand-in for CameraX's DefaultSurfaceProcessor (androidx.camera:camera-core; CameraX is not
// served): its GL executor and handler, its renderer, its input count and its output surfaces.
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SurfaceSession implements SurfaceTexture.OnFrameAvailableListener {
    public final Executor scope;
    public final Handler handler;
    public final PreviewState state;
    public final Map<SurfaceOutput, Surface> surfaces = new ConcurrentHashMap<>();
    public int count;

    public SurfaceSession(Executor scope, Handler handler, PreviewState state) {
        this.scope = scope;
        this.handler = handler;
        this.state = state;
    }

    /** Runs task on the GL executor, or onFailure when the executor takes no more work. */
    public void executeSafely(Runnable task, Runnable onFailure) {
        try {
            scope.execute(task);
        } catch (java.util.concurrent.RejectedExecutionException e) {
            onFailure.run();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
    }
}
