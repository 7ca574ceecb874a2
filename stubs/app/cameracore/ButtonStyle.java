// Stand-in for CameraX's CameraInternal (CameraX is not served): the camera's info, its control
// (sensor size) and its observable state.
package app.cameracore;

import android.graphics.Rect;

import java.util.concurrent.Executor;

public interface ButtonStyle {
    Object getCameraInfo();

    Control getCameraControl();

    State getCameraState();

    interface Control {
        Rect getSensorRect();
    }

    interface State {
        void addObserver(Executor executor, Object observer);
    }
}
