// Stand-in for CameraX's UseCaseConfig (shrunk as z.y0_2; CameraX is not served): only the capture
// type option key is used.
package z;

public interface y0_2 {
    c_2 O = new c_2("camerax.core.useCase.captureType", A0_2.class, null);
}
