// Stand-in for CameraX's UseCaseConfig.Builder (shrunk as z.x0_2; CameraX is not served).
package z;

public interface x0_2 {
    y0_2 b();
}
