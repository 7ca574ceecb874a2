// Stand-in for a CameraX camera2 queue that collects entries under a lock and hands them on in one
// batch.
package runtime;

import java.util.ArrayList;
import java.util.List;

public class PendingQueue {
    public final Object lock = new Object();
    public final List<Runnable> pending = new ArrayList<>();

    public void flush(List<Runnable> entries) {
        for (Runnable entry : entries) {
            entry.run();
        }
    }
}
