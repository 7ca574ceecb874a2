package com.google.mlkit.vision.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.AssetReference;

/**
 * The view drawn over the camera preview; it keeps the listener that hears of scanned codes and
 * the size of the frames it draws for.
 */
public final class GraphicOverlay extends View {
    public AssetReference barcodeScanningListener;
    public int imageWidth;
    public int imageHeight;
    public boolean isImageFlipped;
    /** Guards graphics, the items drawn over the preview. */
    public final Object lock = new Object();
    public final List<Object> graphics = new ArrayList<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBarcodeScanningListener(AssetReference listener) {
        this.barcodeScanningListener = listener;
    }

    /** Tells the listener of a code the scanner read in a frame. */
    public final void onBarcodeScanned(String text) {
        if (barcodeScanningListener != null) {
            barcodeScanningListener.onBarcodeScanned(text);
        }
    }

    public final void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.isImageFlipped = isFlipped;
        postInvalidate();
    }
}
