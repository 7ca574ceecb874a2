// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core; CameraX is not served): one
// analysed frame, whose pixels toBitmap gives.
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    Bitmap toBitmap();

    @Override
    void close();
}
