// Stand-in for CameraX's Futures helpers (androidx.camera:camera-core; CameraX is not served):
// immediate() is a done future of a value, transformAsync() feeds a future's value through an async
// function once it is done.
package app.futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import C.d;
import C.m_2;

public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future that is already done with the given value. */
    public static m_2 immediate(Object value) {
        return new m_2(0, value);
    }

    public static d transformAsync(ListenableFuture input, FutureFunction function, Executor executor) {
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
