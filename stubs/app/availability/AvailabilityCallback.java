// Stand-in for CameraX's camera availability callback (CameraX is not served).
package app.availability;

public interface AvailabilityCallback {
    void onAvailabilityChanged(boolean available);
}
