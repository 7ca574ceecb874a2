// Stand-in for CameraX's TextureViewImplementation (CameraX is not served): on top of the surface
// request it takes, tracks whether its surface is detached, the completer of the next frame, the
// result of the surface it gave, and who hears when that surface is free.
package app.viewfinder;

import androidx.camera.view.PreviewView;

import java.util.concurrent.atomic.AtomicReference;

public class TextureRenderer extends PreviewRenderer {
    /** Told once the surface given to the request is no longer in use. */
    public interface NotInUseListener {
        void cancel();
    }

    public boolean surfaceDetached;
    public AtomicReference frameCompleter = new AtomicReference<>();
    public Object result;
    public NotInUseListener task;

    public TextureRenderer(PreviewView parent, Object transform) {
        super(parent, transform);
    }
}
