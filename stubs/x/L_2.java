// Stand-in for CameraX's ImageCapture use case (shrunk as x.L_2; CameraX is not served): only its
// class is used, as a target class.
package x;

public final class L_2 {
}
