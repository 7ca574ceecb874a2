// Stand-in for CameraX's AsyncFunction (androidx.camera:camera-core; CameraX is not served): turns an
// input into a future of the output.
package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureFunction {
    ListenableFuture apply(Object input) throws Exception;
}
