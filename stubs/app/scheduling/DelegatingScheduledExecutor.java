// Stand-in for firebase-common's DelegatingScheduledExecutorService: a scheduler that only times the
// work, and the executor that runs it.
package app.scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class DelegatingScheduledExecutor {
    public final ExecutorService delegate;
    public final ScheduledExecutorService scheduler;

    public DelegatingScheduledExecutor(ExecutorService delegate, ScheduledExecutorService scheduler) {
        this.delegate = delegate;
        this.scheduler = scheduler;
    }
}
