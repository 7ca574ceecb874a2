// Stand-in for CameraX camera2's Camera2ImplConfig (shrunk and kind-tagged as
// app.camera2.RequestOptions; CameraX is not served): capture-request options keyed by
// CaptureRequest key name.
package app.camera2;

import android.hardware.camera2.CaptureRequest;

import app.capture.ImmutableOptions;

public final class RequestOptions extends ImmutableOptions {
    public final int kind;

    public RequestOptions(int kind, ImmutableOptions config) {
        super(config.values);
        this.kind = kind;
    }

    /** The option key under which a capture-request value is stored. */
    public static String keyOf(CaptureRequest.Key<?> key) {
        return "camera2.captureRequest.option." + key.getName();
    }
}
