// Stand-in for CameraX's FutureChain (shrunk as C.d; CameraX is not served): a future passed through
// to the one it wraps; a() adds a listener.
package C;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class d implements ListenableFuture {
    public final ListenableFuture delegate;

    private d(ListenableFuture delegate) {
        this.delegate = delegate;
    }

    public static d c(ListenableFuture future) {
        return future instanceof d ? (d) future : new d(future);
    }

    public void a(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
