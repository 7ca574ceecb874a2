// Stand-in for the Android data transport runtime's TransportContext: the backend and priority a
// batch of events is sent with.
package app.events;

public final class EventRecord {
    public final String backendName;
    public final int priority;

    public EventRecord(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
