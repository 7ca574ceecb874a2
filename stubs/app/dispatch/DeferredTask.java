// Stand-in for CameraX PreviewView's re-post lambda (androidx.camera:camera-view; CameraX is not
// served): kind 8 hands a surface request, made off the main thread, back to its provider.
package app.dispatch;

import app.surface.SurfaceCallback;
import surface.SurfaceRequest;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public DeferredTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 8) {
            ((SurfaceCallback) owner).bindSurfaceRequest((SurfaceRequest) value);
        }
    }
}
