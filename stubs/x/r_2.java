// Stand-in for a CameraX use case (shrunk as x.r_2; CameraX is not served): only its class is
// used, as a target class.
package x;

public final class r_2 {
}
