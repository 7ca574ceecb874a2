// Stand-in for CameraX core's DeviceQuirks (CameraX is not served): the quirks of the device it
// runs on. CameraX's device lists are not here, so no device quirk is loaded.
package app.corequirks;

import app.quirkset.QuirkSet;

import java.util.ArrayList;

public final class CoreDeviceQuirks {
    public static final QuirkSet quirks = new QuirkSet(new ArrayList<>());

    private CoreDeviceQuirks() {
    }
}
