// Stand-in for CameraX camera2's DeviceQuirks (CameraX is not served): the quirks of the device it
// runs on. CameraX's device lists are not here, so no device quirk is loaded.
package app.camera2quirks;

import app.quirkset.QuirkSet;

import java.util.ArrayList;

public final class Camera2DeviceQuirks {
    public static final QuirkSet quirks = new QuirkSet(new ArrayList<>());

    private Camera2DeviceQuirks() {
    }
}
