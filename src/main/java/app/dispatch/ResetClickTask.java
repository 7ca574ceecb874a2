package app.dispatch;

import app.ui.DebouncedClickListener;

/**
 * Posted by DebouncedClickListener after an accepted click: lets the next click through again.
 */
public final class ResetClickTask implements Runnable {
    public final int kind;

    public ResetClickTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        DebouncedClickListener.clickAllowed = true;
    }
}
