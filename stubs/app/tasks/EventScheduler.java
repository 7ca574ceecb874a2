// Stand-in for the Android data transport runtime's DefaultScheduler (the runtime is not served as
// a jar here): the backends, the store, the work scheduler and the guard an event is scheduled with.
package app.tasks;

import backend.BackendRegistry;
import app.dispatch.RetryPolicy;
import app.persistence.EventSink;

import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final BackendRegistry backendRegistry;
    public final EventSink eventStore;
    public final RetryPolicy workScheduler;
    public final Transport guard;

    public EventScheduler(BackendRegistry backendRegistry, EventSink eventStore, RetryPolicy workScheduler, Transport guard) {
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.guard = guard;
    }
}
