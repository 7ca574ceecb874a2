package tasks;

import android.app.Activity;

/**
 * A UI-thread step picked by kind. Kind 16 ends the prompt-for-feedback activity once its
 * feedback was sent.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Only kind 16 is made.
        ((Activity) target).finish();
    }
}
