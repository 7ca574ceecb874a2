// Stand-in for the thread settings of Firebase common's CustomThreadFactory (package-private):
// the priority and StrictMode policy its threads run with.
package executors;

import android.os.StrictMode;

public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
