// Stand-in for the surface-result listener CameraX's TextureView preview gives its surface with
// (shrunk as H.n_2; CameraX is not served): the result completes the waiting future.
package H;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

public final class n_2 implements Consumer<Object> {
    public final int kind;
    public final CallbackToFutureAdapter.Completer completer;

    public n_2(int kind, CallbackToFutureAdapter.Completer completer) {
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public void accept(Object result) {
        completer.set(result);
    }
}
