package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.ui.AlertAction;
import app.ui.AlertActionHandler;

/**
 * Handles an alert button, picked by kind. Kind 1 is Retry on the store locator's "cannot connect"
 * alert: the app's system settings open so that location access can be allowed.
 */
public final class DialogHandler implements AlertActionHandler {
    public final int kind;
    public final Activity activity;

    public DialogHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handle(AlertAction alertAction) {
        switch (kind) {
            case 1:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
