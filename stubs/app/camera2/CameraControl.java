// Stand-in for CameraX's Camera2CameraControlImpl (CameraX is not served): the executor its session
// updates run on.
package app.camera2;

import java.util.concurrent.Executor;

public class CameraControl {
    public final Executor executor;

    public CameraControl(Executor executor) {
        this.executor = executor;
    }
}
