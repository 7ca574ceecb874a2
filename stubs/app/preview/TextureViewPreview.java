// Stand-in for CameraX's TextureViewImplementation (CameraX is not served): keeps the completer of
// the wait for its next frame.
package app.preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public class TextureViewPreview {
    public final AtomicReference<CallbackToFutureAdapter.Completer> nextFrameCompleter = new AtomicReference<>();
}
