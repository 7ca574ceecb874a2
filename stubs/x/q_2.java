// Stand-in for CameraX's initialisation step (shrunk as x.q_2; CameraX is not served): run on the
// CameraX executor, it completes the start with no camera to set up and logs how long it took.
package x;

import android.app.Application;
import android.os.SystemClock;

import android.util.Log;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class q_2 implements Runnable {
    public final r_2 cameraX;
    public final Application application;
    public final Executor executor;
    public final int attempts;
    public final CallbackToFutureAdapter.Completer completer;
    public final long startMs;

    public q_2(r_2 cameraX, Application application, Executor executor, int attempts,
            CallbackToFutureAdapter.Completer completer, long startMs) {
        this.cameraX = cameraX;
        this.application = application;
        this.executor = executor;
        this.attempts = attempts;
        this.completer = completer;
        this.startMs = startMs;
    }

    @Override
    public void run() {
        Log.d("CameraX", "CameraX initialized in " + (SystemClock.elapsedRealtime() - startMs) + " ms");
        completer.set(null);
    }
}
