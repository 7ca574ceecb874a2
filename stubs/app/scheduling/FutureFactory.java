// Stand-in for firebase-common's DelegatingScheduledFuture.Resolver: schedules the work and hands
// back its ScheduledFuture; the work completes the given resolver.
package app.scheduling;

import java.util.concurrent.ScheduledFuture;

import app.futures.Resolver;

public interface FutureFactory {
    ScheduledFuture schedule(Resolver resolver);
}
