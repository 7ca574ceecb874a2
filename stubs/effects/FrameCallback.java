// Stand-in for the surface-result listener of CameraX's DualSurfaceProcessor (CameraX is not
// served): the same release as the single-input processor's.
package effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import processing.FrameListener;

public final class FrameCallback extends FrameListener {
    public FrameCallback(FrameSession session, SurfaceTexture texture, Surface surface) {
        super(session, null, texture, surface);
    }
}
