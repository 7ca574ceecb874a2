package app.activity;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * Kind 0: handles the activity's intent again, once the split view may be ready.
 */
public final class FlagRunnable implements Runnable {
    public final TPMainActivity activity;
    public final boolean flag;
    public final int kind;

    public FlagRunnable(TPMainActivity activity, boolean flag, int kind) {
        this.activity = activity;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.handleIntent(flag);
        }
    }
}
