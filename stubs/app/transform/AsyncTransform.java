// Stand-in for CameraX's AsyncFunction (CameraX is not served): maps a value to a future.
package app.transform;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncTransform {
    ListenableFuture apply(Object input) throws Exception;
}
