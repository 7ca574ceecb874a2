package app.dispatch;

/**
 * Run on the UI thread after a page render ran out of memory. Kind 2 asks the VM to collect the
 * bitmaps just dropped, before the UI thread allocates new ones.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;

    public UiUpdateTask(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        System.gc();
    }
}
