// Stand-in for CameraX's SurfaceRequest (androidx.camera:camera-core; CameraX is not served): the
// camera asking for a surface of a size and the listener told of transformation changes; the
// request is answered once, with a surface or declined, and its cancellation completer is kept.
package surface;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

import app.cameracore.ButtonStyle;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    public final ButtonStyle camera;
    public final Size size;
    public final boolean frontFacing;
    public final CallbackToFutureAdapter.Completer<Void> cancellationCompleter;
    /** Whether the requested dynamic range is 10-bit HDR. */
    public boolean hdr10Bit;
    public Surface surface;
    public boolean declined;
    public Executor resultExecutor;
    public Consumer resultListener;
    public Executor listenerExecutor;
    public Object transformationListener;

    public SurfaceRequest(ButtonStyle camera, Size size, boolean frontFacing,
            CallbackToFutureAdapter.Completer<Void> cancellationCompleter) {
        this.camera = camera;
        this.size = size;
        this.frontFacing = frontFacing;
        this.cancellationCompleter = cancellationCompleter;
    }

    public void setTransformationListener(Executor executor, Object listener) {
        this.listenerExecutor = executor;
        this.transformationListener = listener;
    }

    public void addCancellationListener(Executor executor, Runnable listener) {
        // Cancelling is up to the camera; this stand-in has none, so the listener is never due.
    }

    /** Gives the surface; false when the request was already answered. */
    public synchronized boolean provideSurface(Surface surface) {
        if (declined || this.surface != null) {
            return false;
        }
        this.surface = surface;
        return true;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer listener) {
        if (!provideSurface(surface)) {
            throw new IllegalStateException("Surface already provided");
        }
        this.resultExecutor = executor;
        this.resultListener = listener;
    }

    /** Declines the request; false when it was already answered. */
    public synchronized boolean willNotProvideSurface() {
        if (declined || surface != null) {
            return false;
        }
        declined = true;
        return true;
    }
}
