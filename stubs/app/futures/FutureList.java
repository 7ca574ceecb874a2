// Stand-in for CameraX's ListFuture (androidx.camera:camera-core; CameraX is not served): holds the
// completer of the combined future once it is attached.
package app.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class FutureList {
    public CallbackToFutureAdapter.Completer completer;
}
