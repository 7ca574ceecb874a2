// Stand-in for CameraX's SurfaceRequest.TransformationInfo (shrunk as x.j_2; CameraX is not served):
// d says whether the camera applies its own transform.
package x;

public final class j_2 {
    public final boolean d;

    public j_2(boolean d) {
        this.d = d;
    }
}
