// Stand-in for the completer of a CameraX future (androidx.concurrent is not on the class path):
// finished at most once.
package futures;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelToken {
    public final AtomicBoolean done = new AtomicBoolean();
    public Object value;

    public boolean cancel(Object value) {
        if (!done.compareAndSet(false, true)) {
            return false;
        }
        this.value = value;
        return true;
    }
}
