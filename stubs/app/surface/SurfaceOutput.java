// Stand-in for CameraX's SurfaceOutputImpl (CameraX is not served): keeps the completer of its close
// future.
package app.surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class SurfaceOutput {
    public CallbackToFutureAdapter.Completer closeCompleter;
}
