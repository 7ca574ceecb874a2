// Stand-in for CameraX's SurfaceRequest.TransformationInfoListener (shrunk as x.h0_2; CameraX is not
// served).
package x;

public interface h0_2 {
    void c(j_2 info);
}
