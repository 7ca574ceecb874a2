// Stand-in for the Android data transport runtime's EventInternal (the runtime is not served as a
// jar here): one event's name and payload.
package app.transport;

public final class TransportEvent {
    public final String name;
    public final byte[] payload;

    public TransportEvent(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
