// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core; CameraX is not served): one
// analysed frame.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    @Override
    void close();
}
