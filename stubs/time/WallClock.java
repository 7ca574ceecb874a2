package time;

/** Stand-in for the Android data transport runtime: the clock that reads wall time. */
public final class WallClock {
    public long getTime() {
        return System.currentTimeMillis();
    }
}
