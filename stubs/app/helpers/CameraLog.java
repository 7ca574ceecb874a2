// Stand-in for CameraX's Logger (CameraX is not served): debug lines go to logcat.
package app.helpers;

import android.util.Log;

public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
