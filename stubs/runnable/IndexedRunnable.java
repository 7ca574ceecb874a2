// Stand-in for the output-close listeners of CameraX's surface processors (CameraX is not served).
// Kind 1 belongs to processing.SurfaceSession, kind 2 to effects.FrameSession; both drop the
// output's surface from the session and its renderer.
package runnable;

import android.view.Surface;

import androidx.core.util.Consumer;

import processing.SurfaceOutput;
import processing.SurfaceSession;

public final class IndexedRunnable implements Consumer<Object> {
    private final SurfaceSession session;
    private final SurfaceOutput output;

    public IndexedRunnable(int kind, SurfaceSession session, SurfaceOutput output) {
        this.session = session;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        Surface removed = session.surfaces.remove(output);
        if (removed != null) {
            session.state.unregisterSurface(removed);
        }
    }
}
