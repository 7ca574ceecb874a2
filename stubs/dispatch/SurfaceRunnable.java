// Stand-in for the cancellation listener of CameraX's DefaultSurfaceProcessor (CameraX is not
// served). Kind 5: a cancelled input request hands its surface back, so the listener given with the
// surface releases it.
package dispatch;

import surface.SurfaceRequest;

public final class SurfaceRunnable implements Runnable {
    private final int kind;
    private final Object session;
    private final Object param;

    public SurfaceRunnable(int kind, Object session, Object param) {
        this.kind = kind;
        this.session = session;
        this.param = param;
    }

    @Override
    public void run() {
        SurfaceRequest request = (SurfaceRequest) param;
        if (request.resultListener != null) {
            androidx.core.util.Consumer listener = request.resultListener;
            request.resultListener = null;
            request.resultExecutor.execute(() -> listener.accept(request));
        }
    }
}
