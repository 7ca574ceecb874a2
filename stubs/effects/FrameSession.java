// Stand-in for CameraX's DualSurfaceProcessor (androidx.camera:camera-core effects; CameraX is not
// served): a surface processor with two input textures, one for each camera.
package effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.concurrent.Executor;

import processing.SurfaceSession;

public final class FrameSession extends SurfaceSession {
    public final ViewState viewState;
    public SurfaceTexture frontTexture;
    public SurfaceTexture backTexture;

    public FrameSession(Executor scope, Handler handler, ViewState viewState) {
        super(scope, handler, viewState);
        this.viewState = viewState;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only the back texture has this listener; both textures take their newest frame.
        if (frontTexture != null) {
            frontTexture.updateTexImage();
        }
        surfaceTexture.updateTexImage();
    }
}
