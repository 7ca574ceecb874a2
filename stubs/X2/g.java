// Stand-in for the callback CameraX's camera provider waits on CameraX's start with (shrunk as X2.g;
// CameraX is not served): the start's outcome completes the provider's future.
package X2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import x.r_2;

public final class g {
    public final int kind;
    public final CallbackToFutureAdapter.Completer completer;
    public final r_2 cameraX;

    public g(int kind, CallbackToFutureAdapter.Completer completer, r_2 cameraX) {
        this.kind = kind;
        this.completer = completer;
        this.cameraX = cameraX;
    }

    public void onSuccess(Object result) {
        completer.set(null);
    }

    public void onFailure(Throwable t) {
        completer.setException(t);
    }
}
