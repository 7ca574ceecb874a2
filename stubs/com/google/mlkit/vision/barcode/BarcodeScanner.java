// Stand-in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning; ML Kit is not served): it
// hands the frame's pixels to ZXing, which decodes the codes in them. A frame with no readable code
// gives an empty list, as ML Kit's scanner does.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

import app.document.DocumentCallback;
import app.image.RotatableFrame;
import app.notification.NotificationPayload;
import app.util.ScanResult;

public final class BarcodeScanner {

    /** The codes in the frame, as ML Kit's barcodes (NotificationPayload over a ScanResult). */
    public Task<List<DocumentCallback>> process(RotatableFrame image) {
        List<DocumentCallback> barcodes = new ArrayList<>();
        Bitmap bitmap = image.bitmap;
        int[] pixels = new int[image.width * image.height];
        bitmap.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.width, image.height, pixels))));
            ResultPoint[] points = result.getResultPoints();
            Point[] corners = new Point[points.length];
            for (int i = 0; i < points.length; i++) {
                corners[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            barcodes.add(new NotificationPayload(20, new ScanResult(result.getText(), corners, image.width, image.height)));
        } catch (ReaderException noCode) {
            // No code ZXing can read in this frame.
        }
        return Tasks.forResult(barcodes);
    }
}
