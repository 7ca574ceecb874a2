// Stand-in for firebase-common's scheduled-Callable step: when the delay is up, the work runs on the
// delegate executor and completes the resolver with its result.
package app.scheduling;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.futures.Resolver;

public final class ScheduledCallable implements Callable<Future> {
    public final DelegatingScheduledExecutor executor;
    public final Callable work;
    public final Resolver resolver;

    public ScheduledCallable(DelegatingScheduledExecutor executor, Callable work, Resolver resolver) {
        this.executor = executor;
        this.work = work;
        this.resolver = resolver;
    }

    @Override
    public Future call() {
        return executor.delegate.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    resolver.set(work.call());
                } catch (Exception e) {
                    resolver.setException(e);
                }
            }
        });
    }
}
