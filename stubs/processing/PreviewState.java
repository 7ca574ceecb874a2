// Stand-in for CameraX's OpenGlRenderer (androidx.camera:camera-core; CameraX is not served): its
// initialised flag, its GL thread, its input texture and the output surfaces it draws to.
package processing;

import android.view.Surface;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreviewState {
    public final AtomicBoolean display = new AtomicBoolean();
    public Thread context;
    public int textureId;
    /** The input format the shader program is set up for, and the texture it was set up with. */
    public J.g inputFormat = J.g.DEFAULT;
    public int programTextureId = -1;
    public final Set<Surface> outputSurfaces = ConcurrentHashMap.newKeySet();

    public void useProgram(int textureId) {
        programTextureId = textureId;
    }

    public void registerSurface(Surface surface) {
        outputSurfaces.add(surface);
    }

    public void unregisterSurface(Surface surface) {
        outputSurfaces.remove(surface);
    }
}
