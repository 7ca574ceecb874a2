// Stand-in for CameraX's SynchronizedCaptureSession (shrunk as q.X_2; CameraX is not served): only
// its text form is used, in a log line.
package q;

public final class X_2 {
}
