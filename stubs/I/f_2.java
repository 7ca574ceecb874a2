// Stand-in for CameraX's DualSurfaceProcessor (shrunk as I.f_2; CameraX is not served): b() runs
// work on its GL executor, or the failure callback when the executor takes no more work.
package I;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class f_2 {
    public final Executor executor;

    public f_2(Executor executor) {
        this.executor = executor;
    }

    public void b(Runnable task, Runnable onFailure) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            onFailure.run();
        }
    }
}
