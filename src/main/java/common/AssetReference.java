package common;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalnolin.touchpoint.fragments.TPBarcodeScanningFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;

import org.json.JSONObject;

import vision.CameraViewModel;

/**
 * A kind number and the object it works on, for the barcode scanner: kind 21 makes the scanner's
 * view model for the application in value, kind 23 is the scanning fragment's listener on its
 * overlay, kind 24 is the scan handle of the embedded document fragment in value.
 */
public final class AssetReference implements ViewModelProvider.Factory {
    public static AssetReference cachedInstance;

    public final int kind;
    public final Object value;
    public boolean cancelled;

    public AssetReference(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new CameraViewModel((Application) value);
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Kind 23: a code the scanner read. The first one goes to the scanning fragment's analyzer with
     * the name of the page's callback (the fragment's pendingText), and the scanner closes.
     */
    public final void onBarcodeScanned(String text) {
        TPBarcodeScanningFragment fragment = (TPBarcodeScanningFragment) value;
        AssetReference analyzer = fragment.analyzer;
        if (analyzer == null || analyzer.cancelled) {
            return;
        }
        analyzer.cancel();
        analyzer.returnScan(fragment.pendingText, text);
        fragment.dismissPresenting(true, null);
    }

    /** Kind 24: the page of the embedded document fragment in value gets the text through its callback. */
    public final void returnScan(String callbackName, String text) {
        ((TPEmbeddedDocumentFragment) value).webView.evaluateJavascript(callbackName + "(" + JSONObject.quote(text) + ");", null);
    }
}
