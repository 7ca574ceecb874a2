// Stand-in for CameraX's UseCaseConfigFactory.CaptureType (shrunk as z.A0_2; CameraX is not
// served).
package z;

public enum A0_2 {
    IMAGE_CAPTURE
}
