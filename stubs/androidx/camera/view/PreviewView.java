// Stand-in for CameraX's PreviewView (androidx.camera:camera-view; CameraX is not served): the view
// a Preview draws into.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

import surface.SurfaceRequest;
import app.viewfinder.CropRectHolder;
import app.viewfinder.PreviewRenderer;
import app.viewfinder.RenderMode;

import java.util.concurrent.atomic.AtomicReference;

public final class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };
    // Members the surface-request handler (app.notification.NotificationPayload) reads and sets,
    // under the shrunk names it uses: the renderer and its mode, the transform, the stream state,
    // the active state observer, the camera info, the crop-rect holder and the overlay view.
    public PreviewRenderer S;
    public RenderMode R = RenderMode.PERFORMANCE;
    public final View T;
    public final Object U = new Object();
    public final Object W = new Object();
    public final AtomicReference a0 = new AtomicReference();
    public final CropRectHolder b0 = new CropRectHolder();
    public Object c0;

    public PreviewView(Context context) {
        super(context);
        T = new View(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        T = new View(context);
    }

    /** Whether a request needs a TextureView: only in the compatible mode. */
    public static boolean b(SurfaceRequest request, RenderMode mode) {
        return mode == RenderMode.COMPATIBLE;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
