// Stand-in for the Android data transport CCT backend (not served as a jar here): a backend that
// adds its own metadata to an event before it is stored.
package app.transport.cct;

import app.transport.TransportEvent;
import app.transport.backend.TransportBackend;

public interface DecoratingBackend extends TransportBackend {
    TransportEvent decorate(TransportEvent event);
}
