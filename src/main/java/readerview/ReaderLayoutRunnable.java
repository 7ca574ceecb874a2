package readerview;

import reader.ReaderGestureListener;

/**
 * Posted to the reader view after a configuration change: kind 0 builds the pages again at the new
 * size; any other kind, posted a second later once the new size has settled, lays them out again.
 */
public final class ReaderLayoutRunnable implements Runnable {
    public final ReaderGestureListener view;
    public final int kind;

    public ReaderLayoutRunnable(ReaderGestureListener readerGestureListener, int i) {
        this.view = readerGestureListener;
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.refresh();
                return;
            default:
                this.view.requestLayout();
                return;
        }
    }
}
