package dispatch;

import android.app.Dialog;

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
            ((Dialog) response.dialog).show();
        }
    }
}
