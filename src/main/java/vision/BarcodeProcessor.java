package vision;

import android.content.Context;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.demo.GraphicOverlay;

/**
 * Runs the barcode scanner over the analysed frames. After stop() every frame is only closed.
 */
public final class BarcodeProcessor {
    public final Context context;
    public boolean stopped;

    public BarcodeProcessor(Context context) {
        this.context = context;
    }

    public final void processImageProxy(ImageProxy image, GraphicOverlay overlay) {
        try {
            if (stopped) {
                return;
            }
            overlay.postInvalidate();
        } finally {
            image.close();
        }
    }

    public final void stop() {
        stopped = true;
    }
}
