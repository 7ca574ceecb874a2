// Stand-in for CameraX camera2's Camera2ImplConfig option keys (shrunk as p.b_2; CameraX is not
// served): the option key under which a capture-request value is stored.
package p;

import android.hardware.camera2.CaptureRequest;

import z.c_2;

public final class b_2 {
    private b_2() {
    }

    public static c_2 M(CaptureRequest.Key<?> key) {
        return new c_2("camera2.captureRequest.option." + key.getName(), Object.class, key);
    }
}
