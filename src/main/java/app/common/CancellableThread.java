/*
 * Thread with a volatile cancelled flag, which code running on it polls via isCancelled; other
 * threads always read false.
 */
package app.common;

public class CancellableThread extends Thread {
    public volatile boolean cancelled;

    public CancellableThread(Runnable runnable) {
        super(runnable);
        this.cancelled = false;
    }

    public static boolean isCancelled() {
        Thread t = Thread.currentThread();
        return t instanceof CancellableThread && ((CancellableThread) t).cancelled;
    }
}
