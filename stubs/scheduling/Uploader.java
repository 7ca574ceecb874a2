/*
 * Only keeps, in public final fields, the nine objects it is built with; nothing in this stub
 * uploads, schedules work or reads the event store.
 */
package scheduling;

import android.content.Context;

import java.util.concurrent.Executor;

import backend.BackendRegistry;
import clock.ClockSource;
import app.dispatch.RetryPolicy;
import app.persistence.EventSink;
import persistence.HealthMetricsStore;
import app.tasks.Transport;
import time.WallClock;

/** Stand-in for the Android data transport runtime: the uploader, holding what it is built with. */
public final class Uploader {
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventSink eventStore;
    public final RetryPolicy workScheduler;
    public final Executor executor;
    public final Transport guard;
    public final WallClock clock;
    public final ClockSource uptimeClock;
    public final HealthMetricsStore clientHealthMetricsStore;

    public Uploader(Context context, BackendRegistry backendRegistry, EventSink eventStore, RetryPolicy workScheduler,
            Executor executor, Transport guard, WallClock clock, ClockSource uptimeClock,
            HealthMetricsStore clientHealthMetricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }
}
