// Stand-in for the Android data transport runtime's DefaultScheduler (the runtime is not served as
// a jar here): the backends, the store, the work scheduler and the guard an event is scheduled with.
package app.tasks;

import backend.BackendRegistry;
import persistence.EventStore;
import scheduling.WorkScheduler;

import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;
    public final Transport guard;

    public EventScheduler(BackendRegistry backendRegistry, EventStore eventStore, WorkScheduler workScheduler, Transport guard) {
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.guard = guard;
    }
}
