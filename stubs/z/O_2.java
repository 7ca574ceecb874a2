// Stand-in for CameraX's ImageCaptureConfig (shrunk as z.O_2; CameraX is not served): the use-case
// config over a read-only option bundle.
package z;

public final class O_2 implements y0_2 {
    public final c0_2 config;

    public O_2(c0_2 config) {
        this.config = config;
    }
}
