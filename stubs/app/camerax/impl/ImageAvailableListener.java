// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (CameraX is not served).
package app.camerax.impl;

public interface ImageAvailableListener {
    void onImage(ImageReaderProxy imageReader);
}
