// Stand-in for the function CameraX's camera provider chains its start with (shrunk as E1.h_2;
// CameraX is not served): the wrapped function's result as a done future.
package E1;

import app.futures.FutureFunction;
import app.futures.FutureUtils;

import androidx.camera.lifecycle.c_2;

import com.google.common.util.concurrent.ListenableFuture;

public final class h_2 implements FutureFunction {
    public final int kind;
    public final c_2 function;

    public h_2(int kind, c_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public ListenableFuture apply(Object input) {
        return FutureUtils.immediate(function.g(input));
    }
}
