// Stand-in for CameraX's settable-future holder (CameraX is not served): keeps the completer of its
// future.
package app.surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class FutureHolder {
    public CallbackToFutureAdapter.Completer completer;
}
