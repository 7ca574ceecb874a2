// Stand-in for CameraX's SafeCloseImageReaderProxy (CameraX is not served): an image reader that can
// be closed.
package app.camerax;

public interface SafeCloseImageReader {
    void close();
}
