// Stand-in for CameraX's ImageProxy as the zero-shutter-lag buffer holds it (CameraX is not served).
package app.camerax;

public interface CapturedImage extends AutoCloseable {
    @Override
    void close();
}
