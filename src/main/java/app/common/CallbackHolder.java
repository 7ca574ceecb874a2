package app.common;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import app.notification.NotificationPayload;
import app.tasks.BackgroundTask;
import listeners.AuthListener;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import com.zalnolin.touchpoint.fragments.PrintAndPageListener;

/**
 * Three values a follow-up job reads back, picked by kind. Kind 17 describes a PDF download:
 * first the file name, second the folder, third the URL. Kind 16 is that download's callback:
 * first the ProgressDialog, second the PrintAndPageListener, third the NotificationPayload whose
 * payload is the activity. Kind 18 is the guest sign-in's listener: third the AccountSignInFragment,
 * first the AccountManager, second the Resources.
 */
public final class CallbackHolder implements Runnable, AuthListener {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public CallbackHolder(int kind) {
        this.kind = kind;
    }

    public CallbackHolder(Object third, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Hands one map entry's key and value to the handler.
     */
    public void handleEntry(app.session.EntryHandler handler, java.util.Map.Entry entry) {
        handler.handle(entry.getKey(), entry.getValue());
    }

    /**
     * The download failed: the progress dialog and the viewer's loading dialog are closed on the
     * UI thread, and nothing is opened.
     */
    public void onFailed() {
        final ProgressDialog progressDialog = (ProgressDialog) this.first;
        final PrintAndPageListener listener = (PrintAndPageListener) this.second;
        FragmentActivity activity = (FragmentActivity) ((NotificationPayload) this.third).payload;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Dialog dialog = listener.fragment.pdfLoadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Kind 28: a category left the favourites; the toggle (first) and the category (second) are
     * handed on to BackgroundTask 26.
     */
    @Override
    public void run() {
        new BackgroundTask(this, first, second, 26).run();
    }

    /** Kind 18: the guest notice (BackgroundTask 13) is shown on the UI thread. */
    @Override
    public void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response) {
        ((AccountSignInFragment) this.third).runOnUiThread(new BackgroundTask(this, request, response, 13));
    }

    /** Kind 18: the failure goes to the sign-in screen. */
    @Override
    public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload payload) {
        ((AccountSignInFragment) this.third).onAuthenticationFailed(request, payload);
    }
}
