// Stand-in for CameraX's executor wrapper around a CameraManager.AvailabilityCallback.
package compat;

import android.hardware.camera2.CameraManager;

public class CameraPriorityCallback {
    public final CameraManager.AvailabilityCallback callback;

    public CameraPriorityCallback(CameraManager.AvailabilityCallback callback) {
        this.callback = callback;
    }
}
