package loader;

import android.app.Activity;
import android.net.Uri;

import app.tasks.BackgroundTask;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.NavigationControllerFragment;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.ResponseHandler;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;

import documents.Document;

/**
 * UI work posted to the UI thread; kind picks it and what the four values are.
 * Kind 2: a refused login-link request (ResponseHandler, payload, email, activity).
 * Kind 4: a document marked complete from its page (TPEmbeddedDocumentFragment, complete-action,
 * TPMainActivity, next Document or null).
 * Kind 7: a push message with a link while the main activity is showing (activity, title, body,
 * link Uri); also the handler of its Open action.
 */
public final class LoaderCallback implements Runnable, AlertActionHandler {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public LoaderCallback(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                AccountSignInFragment fragment = ((ResponseHandler) first).libraryFragment;
                FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload) second;
                // The error types the server uses for an unknown email lead on the same way as a
                // refused sign-in; any other error is shown as it is.
                if (payload.error.type.equals("request-invite")) {
                    fragment.showRequestInviteAlert(payload);
                } else if (payload.error.type.equals("create-account")) {
                    fragment.navigateToStep(2);
                } else {
                    new BackgroundTask(fragment, (Activity) fourth, payload, 12).run();
                }
                break;
            }
            case 4: {
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) first;
                String completeAction = (String) second;
                // "close" closes the document, "continue" closes it and opens the next one; any
                // other action leaves the document open.
                if (completeAction.contentEquals("close") || completeAction.contentEquals("continue")) {
                    NavigationControllerFragment host = fragment.findFragmentHost();
                    if (host != null) {
                        host.dismissPresentedFragment(completeAction.contentEquals("close"));
                    }
                    if (completeAction.contentEquals("continue")) {
                        ((TPMainActivity) third).openDocument((Document) fourth, "", null);
                    }
                }
                break;
            }
            default: {
                Activity activity = (Activity) first;
                AlertDialog dialog = new AlertDialog(activity, (String) second, (String) third, AlertControllerStyle.FMSAlertControllerStyleAlert);
                dialog.addAction(new AlertAction(R.string.notification_open, AlertActionStyle.FMSAlertActionStyleDefault, this));
                dialog.addAction(new AlertAction(R.string.button_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null));
                dialog.show();
                break;
            }
        }
    }

    /** Kind 7's Open action: a touchpoint link is followed the way a launch link is. */
    @Override
    public void handle(AlertAction alertAction) {
        Uri link = (Uri) fourth;
        if (TPMainActivity.isTouchpointUrl(link)) {
            ((TPMainActivity) first).handleTouchpointUrl(link, false);
        }
    }
}
