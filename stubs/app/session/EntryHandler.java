// Stand-in for a CameraX map-entry consumer (CameraX is not served): handles one key and its value.
package app.session;

public interface EntryHandler {
    void handle(Object key, Object value);
}
