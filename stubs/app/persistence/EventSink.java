// Stand-in for the Android data transport runtime's EventStore interface: where events are kept
// until they are uploaded.
package app.persistence;

import app.events.EventRecord;
import app.transport.TransportEvent;

public interface EventSink {
    void persist(EventRecord record, TransportEvent event);
}
