package app.activity;

import com.zalnolin.touchpoint.activity.TPMainActivity;

/**
 * Carries the main activity to a request thread (confirm-delete-account, TaskRunnable 19), which
 * posts its result back to it.
 */
public final class ActivityHolder {
    public final TPMainActivity activity;

    public ActivityHolder(TPMainActivity activity) {
        this.activity = activity;
    }
}
