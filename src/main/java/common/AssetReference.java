package common;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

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
}
