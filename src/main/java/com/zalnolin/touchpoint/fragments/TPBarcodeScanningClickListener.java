/*
 * Reacts to a debounced tap in the barcode scanner by changing the fragment's fields directly.
 * Closing cancels any analyzer before dismissing the fragment. Switching first asks the provider
 * whether a camera with the other facing exists, and only then stores the new facing and selector
 * and rebinds the use cases.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Trace;
import android.view.View;
import android.widget.Toast;

import com.tornetec.tp.dakotashy.Application;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.ui.DebouncedClickListener;

// Handles the barcode scanner's buttons: kind 0 closes the scanner, any other kind switches the camera lens.
public final class TPBarcodeScanningClickListener extends DebouncedClickListener {

    public final int kind;
    public final TPBarcodeScanningFragment fragment;

    public TPBarcodeScanningClickListener(TPBarcodeScanningFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (kind) {
            case 0:
                if (fragment.analyzer != null) {
                    fragment.analyzer.cancel();
                }
                fragment.dismissPresenting(true, null);
                break;

            default:
                // Without a camera provider the tap does nothing.
                if (fragment.cameraProvider != null) {
                    // A facing of 0 becomes 1 and any other value becomes 0.
                    int lensFacing = fragment.lensFacing == 0 ? 1 : 0;
                    boolean hasCamera = true;
                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    ProcessCameraProvider finalCameraProvider = fragment.cameraProvider;
                    // The trace section is ended in the finally block, so it closes even when
                    // the check throws.
                    Trace.beginSection("CX:hasCamera");
                    try {
                        // hasCamera starts as true, but this call always overwrites it, or the
                        // exception leaves before it is read.
                        hasCamera = finalCameraProvider.hasCamera(cameraSelector);
                    } finally {
                        Trace.endSection();
                    }
                    // Fragment fields change only after the check passes, so a missing lens leaves
                    // the current camera bound and only shows a toast naming the requested facing
                    // value.
                    if (hasCamera) {
                        fragment.lensFacing = lensFacing;
                        fragment.cameraSelector = cameraSelector;
                        fragment.bindUseCases();
                    } else {
                        Toast.makeText(
                                Application.getInstance(),
                                "This device does not have lens with facing: " + lensFacing,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
        }
    }
}
