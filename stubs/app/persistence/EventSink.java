// Stand-in for the Android data transport runtime's EventStore interface: where events are kept
// until they are uploaded.
package app.persistence;

public interface EventSink {
}
