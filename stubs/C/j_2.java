// Stand-in for CameraX's Futures callback listener (shrunk as C.j_2; CameraX is not served): once the
// future is done, its value or failure goes to the callback.
package C;

import X2.g;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class j_2 implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final g callback;

    public j_2(int kind, ListenableFuture future, g callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Object value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
