package C;

import android.app.Activity;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertDialog;

import com.tornetec.tp.dakotashy.R;

/**
 * Work posted to an activity's UI thread once a request has been accepted. The only kind made is
 * 27 (TaskRunnable kind 10, the password-reset request): it tells the user that the reset link
 * is on its way.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog(activity, R.string.forgot_password_title, R.string.forgot_password_sent);
        // The only action has no handler, so it just closes the notice.
        dialog.addAction(new AlertAction(R.string.okButtonTitle, AlertActionStyle.FMSAlertActionStyleDefault, null));
        dialog.show();
    }
}
