// Stand-in for a CameraX camera2 listener that is handed to itself when its set is notified.
package runtime;

public interface Listener {
    void dispatch(Listener listener);
}
