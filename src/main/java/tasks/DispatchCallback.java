package tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.tasks.TaskCallback;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;

import killswitch.KillSwitchResponse;

/**
 * The kill-switch dialog's button steps, picked by kind. Kind 7 (response, follow-up, activity)
 * closes the dialog and runs the follow-up. Kind 8 (button, activity, kind-7 callback) opens the
 * button's url, then closes the dialog the same way.
 */
public final class DispatchCallback implements TaskCallback, AlertActionHandler {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void handle(AlertAction alertAction) {
        invoke();
    }

    @Override
    public void invoke() {
        switch (kind) {
            case 7: {
                KillSwitchResponse response = (KillSwitchResponse) first;
                ((Dialog) response.dialog).dismiss();
                ((Runnable) second).run();
                return;
            }
            case 8: {
                KillSwitchResponse.Button button = (KillSwitchResponse.Button) first;
                Activity activity = (Activity) second;
                // A button without a url, or with none that an app can open, only closes the
                // dialog.
                if (button.url != null) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((DispatchCallback) third).invoke();
                return;
            }
            default:
                throw new IllegalStateException("DispatchCallback kind " + kind);
        }
    }
}
