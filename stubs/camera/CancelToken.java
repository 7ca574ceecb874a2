// Stand-in for a CameraX cancellable task's flag (CameraX is not served): set once the task is
// cancelled, so a queued run is skipped.
package camera;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelToken {
    public final AtomicBoolean cancelled = new AtomicBoolean();
}
