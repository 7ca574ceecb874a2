// Stand-in for a CameraX session part closed with its capture session (shrunk as x.f0_2; CameraX is
// not served).
package x;

public interface f0_2 {
    void a();
}
