package app.dispatch;

import app.util.AppWarmup;

/**
 * A background job picked by kind. Kind 7 warms up the maps library for the store locator.
 */
public final class DispatchTask implements Runnable {
    public final int kind;

    public DispatchTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                AppWarmup.warmUp();
                break;
            default:
                break;
        }
    }
}
