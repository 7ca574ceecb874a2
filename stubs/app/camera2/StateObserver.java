// Stand-in for a CameraX camera-state observer (CameraX is not served).
package app.camera2;

public interface StateObserver {
    void onNewValue(Object value);
}
