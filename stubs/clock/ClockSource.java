package clock;

import android.os.SystemClock;

/** Stand-in for the Android data transport runtime: a clock picked by kind; kind 3 reads the time since boot. */
public final class ClockSource {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 3 ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }
}
