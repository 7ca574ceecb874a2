/*
 * Checks the QR scanner that a form page opens through its script bridge. The test registers a
 * back camera, grants camera permission and opens a form document. It asks the form to scan with a
 * callback name, then pushes frames through the camera provider. A blank frame calls nothing and
 * leaves the scanner open, while a frame holding a code calls the page's callback with the text
 * and closes the scanner. Finally it reopens the scanner to check its bar height and that a tap
 * where Close sits closes it.
 */
package com.zalnolin.touchpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.ui.DebouncedClickListener;

import documents.Document;

import host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Encodes the text into a 160 by 160 matrix and copies it row by row: index i maps to x = i %
     * 160 and y = i / 160, so i = 161 is (1, 1). Set modules become black and the rest white.
     */
    private static Bitmap qrFrame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[160 * 160];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 160, i / 160) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 160, 160, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aScannedCodeGoesToThePageCallbackAndClosesTheScannerAsATapOnCloseDoes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registers one camera with id "0" whose lens faces back, so the scanner can find a back
        // camera.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        // The camera permission is granted up front, so the scanner does not have to request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        LibraryFixture.load("", "{\"identifier\":\"qr-form\",\"docType\":\"form\",\"title\":\"Order\",\"description\":\"\","
                + "\"dateCreated\":\"2026-03-01T08:00:00Z\",\"assets\":{\"document\":\"qr-form.zip\"}}");
        // The main screen is built before the document opens into it.
        new MainActivityTask(activity, 8).run();
        activity.openDocument(Document.documentWithIdentifier("qr-form"), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A document of type "form" opens as a TPEmbeddedDocumentFragment.
        TPEmbeddedDocumentFragment form = (TPEmbeddedDocumentFragment) activity.currentFragment;

        // The page's scan control calls the script bridge with the name of its callback.
        form.scanQRCode("memberCardScanned");
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay view is present for as long as the scanner shows.
        assertNotNull(activity.findViewById(R.id.graphicOverlay));
        // Frames are pushed through the provider instance returned by getInstance.
        ProcessCameraProvider camera = ProcessCameraProvider.getInstance(app).get();

        // An all-transparent frame holds no code: no script runs and the scanner stays open.
        camera.deliverFrame(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form.webView).getLastEvaluatedJavascript());
        assertNotNull(activity.findViewById(R.id.graphicOverlay));

        camera.deliverFrame(qrFrame("MEMBER-1001"));
        shadowOf(Looper.getMainLooper()).idle();
        // The decoded text is passed to the named callback as a quoted string, giving
        // memberCardScanned("MEMBER-1001");.
        assertEquals("memberCardScanned(\"MEMBER-1001\");", shadowOf(form.webView).getLastEvaluatedJavascript());
        assertNull(activity.findViewById(R.id.graphicOverlay));

        // Opened again, its bar has the bars' height, and a tap on the place of its Close button closes it.
        form.scanQRCode("memberCardScanned");
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.navBar);
        // The scanner's bar is as tall as the fms_view_height dimension.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.fms_view_height), bar.getHeight());
        // The shared debounce flag is opened so the tap below is not dropped.
        DebouncedClickListener.clickAllowed = true;
        // Taps at the screen position of the Close label rather than calling its listener
        // directly.
        Screen.tapAtPlace(Screen.find(bar, "Close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.graphicOverlay));
    }
}
