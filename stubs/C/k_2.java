// Stand-in for CameraX's Futures (shrunk as C.k_2; CameraX is not served): c() is a done future of a
// value, f() feeds a future's value through an async function once it is done.
package C;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class k_2 {
    private k_2() {
    }

    public static m_2 c(Object value) {
        return new m_2(0, value);
    }

    public static d f(ListenableFuture input, a_2 function, Executor executor) {
        final ResolvableFuture output = ResolvableFuture.create();
        input.addListener(() -> {
            try {
                final ListenableFuture next = function.apply(input.get());
                next.addListener(() -> copy(next, output), executor);
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Exception e) {
                output.setException(e);
            }
        }, executor);
        return d.c(output);
    }

    private static void copy(ListenableFuture from, ResolvableFuture to) {
        try {
            to.set(from.get());
        } catch (ExecutionException e) {
            to.setException(e.getCause());
        } catch (Exception e) {
            to.setException(e);
        }
    }
}
