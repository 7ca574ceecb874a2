// Stand-in for CameraX's GLUtils checks (androidx.camera:camera-core; CameraX is not served).
package gl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GlUtil {
    private GlUtil() {
    }

    public static void checkInitialized(AtomicBoolean initialized, boolean shouldBeInitialized) {
        if (initialized.get() != shouldBeInitialized) {
            throw new IllegalStateException(shouldBeInitialized
                    ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public static void checkContext(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
