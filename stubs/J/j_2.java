// Stand-in for CameraX's GL utilities (shrunk as J.j_2; CameraX is not served): the checks that the
// renderer is (or is not) initialised and that the caller is on the GL thread.
package J;

import java.util.concurrent.atomic.AtomicBoolean;

public final class j_2 {
    private j_2() {
    }

    public static void d(AtomicBoolean initialized, boolean expected) {
        if (initialized.get() != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public static void c(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread");
        }
    }
}
