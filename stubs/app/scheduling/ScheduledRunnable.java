// Stand-in for firebase-common's scheduled-Runnable step: when the delay is up, the work runs on the
// delegate executor and then completes the resolver.
package app.scheduling;

import app.futures.Resolver;

public final class ScheduledRunnable implements Runnable {
    public final DelegatingScheduledExecutor executor;
    public final Runnable work;
    public final Resolver resolver;
    public final int kind;

    public ScheduledRunnable(DelegatingScheduledExecutor executor, Runnable work, Resolver resolver, int kind) {
        this.executor = executor;
        this.work = work;
        this.resolver = resolver;
        this.kind = kind;
    }

    @Override
    public void run() {
        executor.delegate.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                    resolver.set(null);
                } catch (Exception e) {
                    resolver.setException(e);
                }
            }
        });
    }
}
