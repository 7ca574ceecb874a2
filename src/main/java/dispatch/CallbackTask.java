package dispatch;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import killswitch.KillSwitchResponse;

/**
 * Runs after the kill-switch dialog was closed (kind 9): a "block" reply shows the dialog again,
 * so the app stays unusable; a "warn" reply lets the user go on.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        KillSwitchResponse response = (KillSwitchResponse) target;
        if (response.action == KillSwitchResponse.ACTION_BLOCK) {
            // The alert's click listener dismisses the dialog after this runs, so it is shown
            // again once that click is done.
            Dialog dialog = (Dialog) response.dialog;
            new Handler(Looper.getMainLooper()).post(dialog::show);
        }
    }
}
