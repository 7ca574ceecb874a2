// Stand-in for CameraX's thread checks (androidx.camera:camera-core; CameraX is not served).
package app.threads;

import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
