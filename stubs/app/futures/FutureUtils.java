// Stand-in for CameraX's Futures helpers (androidx.camera:camera-core; CameraX is not served).
package app.futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future that is already done with the given value. */
    public static ListenableFuture immediate(Object value) {
        ResolvableFuture future = ResolvableFuture.create();
        future.set(value);
        return future;
    }
}
