// Stand-in for CameraX's DeferrableSurface.SurfaceClosedException (shrunk as z.J_2; CameraX is not
// served): names the surface that was closed.
package z;

public final class J_2 extends Exception {
    public final K_2 a;

    public J_2(String message, K_2 a) {
        super(message);
        this.a = a;
    }
}
