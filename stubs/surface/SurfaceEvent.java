// Stand-in for CameraX's SurfaceOutput.Event (androidx.camera:camera-core; CameraX is not served):
// a request to close the output it names.
package surface;

import processing.SurfaceOutput;

public final class SurfaceEvent {
    public final SurfaceOutput output;

    public SurfaceEvent(SurfaceOutput output) {
        this.output = output;
    }
}
