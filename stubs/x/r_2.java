// Stand-in for a CameraX use case (shrunk as x.r_2; CameraX is not served): only its class is
// used, as a target class.
package x;

public final class r_2 {
    /** The executor CameraX starts on (MultiCallback kind 24); set by whoever builds it. */
    public java.util.concurrent.Executor d;
}
