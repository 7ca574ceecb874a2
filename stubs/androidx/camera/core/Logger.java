// Stand-in for CameraX's Logger (androidx.camera:camera-core; CameraX is not served): tagged
// messages go to android.util.Log.
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** Called by app.dispatch.MultiCallback. */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
