package app.helpers;

import android.app.Activity;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import com.tornetec.tp.dakotashy.R;

/**
 * A plain alert: title (may be null), message and one OK button that only closes it.
 */
public final class MessageDialogs {

    private MessageDialogs() {
    }

    public static void show(Activity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog(activity, title, message, AlertControllerStyle.FMSAlertControllerStyleAlert);
        dialog.addAction(new AlertAction(R.string.okButtonTitle, AlertActionStyle.FMSAlertActionStyleDefault, null));
        dialog.show();
    }
}
