package persistence;

/** Stand-in for the Android data transport runtime: the EventStore the uploader is built with; the scheduler stores events in it. */
public interface EventStore {
    void persist(app.transport.TransportTarget target, app.transport.TransportEvent event);
}
