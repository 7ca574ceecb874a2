package app.common;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import app.notification.NotificationPayload;

import com.zalnolin.touchpoint.fragments.PrintAndPageListener;

/**
 * Three values a follow-up job reads back, picked by kind. Kind 17 describes a PDF download:
 * first the file name, second the folder, third the URL. Kind 16 is that download's callback:
 * first the ProgressDialog, second the PrintAndPageListener, third the NotificationPayload whose
 * payload is the activity.
 */
public final class CallbackHolder {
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
}
