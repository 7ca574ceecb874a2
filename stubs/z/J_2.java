// Stand-in for CameraX's DeferrableSurface.SurfaceClosedException (shrunk as z.J_2; CameraX is not
// served): names the surface that was closed.
package z;

import app.capture.OutputTarget;

public final class J_2 extends Exception {
    public final OutputTarget a;

    public J_2(String message, OutputTarget a) {
        super(message);
        this.a = a;
    }
}
