// Stand-in for CameraX's SurfaceRequest (CameraX is not served): the resolution a preview asks
// for, and whether a surface was given or declined.
package app.camera;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class PreviewSurfaceRequest {
    public final Size resolution;
    public final CallbackToFutureAdapter.Completer<Void> cancellationCompleter;
    public Surface surface;
    public boolean declined;

    public PreviewSurfaceRequest(Size resolution, CallbackToFutureAdapter.Completer<Void> cancellationCompleter) {
        this.resolution = resolution;
        this.cancellationCompleter = cancellationCompleter;
    }

    /** Gives the surface; false when the request was already answered. */
    public synchronized boolean provideSurface(Surface surface) {
        if (declined || this.surface != null) {
            return false;
        }
        this.surface = surface;
        return true;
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
