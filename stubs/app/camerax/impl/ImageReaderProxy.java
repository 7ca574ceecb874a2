// Stand-in for CameraX's ImageReaderProxy (CameraX is not served).
package app.camerax.impl;

import androidx.camera.core.ImageProxy;

public interface ImageReaderProxy {
    /** The newest image, or null when no frame is ready. */
    ImageProxy acquireLatestImage();
}
