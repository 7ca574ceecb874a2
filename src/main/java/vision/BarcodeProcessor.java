package vision;

import android.content.Context;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.demo.GraphicOverlay;

import app.document.DocumentCallback;
import app.image.RotatableFrame;

/**
 * Runs the barcode scanner over the analysed frames. After stop() every frame is only closed.
 */
public final class BarcodeProcessor {
    public final Context context;
    public boolean stopped;
    public final BarcodeScanner barcodeScanner = new BarcodeScanner();

    public BarcodeProcessor(Context context) {
        this.context = context;
    }

    public final void processImageProxy(ImageProxy image, GraphicOverlay overlay) {
        try {
            if (stopped) {
                return;
            }
            barcodeScanner.process(new RotatableFrame(image.toBitmap())).addOnSuccessListener(barcodes -> {
                // A scanner stopped while the frame was read hands on nothing.
                if (!stopped) {
                    for (DocumentCallback barcode : barcodes) {
                        overlay.onBarcodeScanned(barcode.getStringValue());
                    }
                }
            });
            overlay.postInvalidate();
        } finally {
            image.close();
        }
    }

    public final void stop() {
        stopped = true;
    }
}
