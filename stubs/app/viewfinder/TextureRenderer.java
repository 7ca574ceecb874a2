// Stand-in for CameraX's TextureViewImplementation (CameraX is not served): also tracks whether its
// surface is detached and the completer of the next frame.
package app.viewfinder;

import androidx.camera.view.PreviewView;

import java.util.concurrent.atomic.AtomicReference;

public class TextureRenderer extends PreviewRenderer {
    public boolean surfaceDetached;
    public AtomicReference frameCompleter;

    public TextureRenderer(PreviewView parent, Object transform) {
        super(parent, transform);
    }
}
