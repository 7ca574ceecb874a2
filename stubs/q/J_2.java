// Stand-in for camera2's CaptureSession in CameraX (shrunk as q.J_2; CameraX is not served):
// a() closes it, l() releases it and gives the future of the release.
package q;

import C.k_2;

import com.google.common.util.concurrent.ListenableFuture;

public final class J_2 {
    public boolean closed;
    public boolean released;

    public void a() {
        closed = true;
    }

    public ListenableFuture l() {
        released = true;
        return k_2.c(null);
    }
}
