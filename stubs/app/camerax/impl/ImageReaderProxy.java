// Stand-in for CameraX's ImageReaderProxy (CameraX is not served).
package app.camerax.impl;

import app.camerax.CapturedImage;

public interface ImageReaderProxy {
    /** The newest image, or null when no frame is ready. */
    CapturedImage acquireLatestImage();
}
