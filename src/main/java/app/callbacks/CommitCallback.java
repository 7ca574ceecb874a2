package app.callbacks;

import app.ui.FMSFragment;

/**
 * Runs once a fragment transaction has been carried out. Kind 15: the fragment put back on screen
 * is told it appeared.
 */
public final class CommitCallback implements Runnable {
    public final int kind;
    public final Object target;

    public CommitCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                ((FMSFragment) this.target).notifyDidAppear(false);
                return;
            default:
                return;
        }
    }
}
