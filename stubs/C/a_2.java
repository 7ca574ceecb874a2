// Stand-in for CameraX's AsyncFunction (shrunk as C.a_2; CameraX is not served).
package C;

import com.google.common.util.concurrent.ListenableFuture;

public interface a_2 {
    ListenableFuture apply(Object input);
}
