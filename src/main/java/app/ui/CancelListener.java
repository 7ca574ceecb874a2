/*
 * Handles a dialog's cancel event with one of four behaviors picked by the type given at
 * construction. Type 0 records response code 4 on the feedback activity's target and finishes the
 * activity. Types 1 and 2 dismiss the dialog and finish the activity. Any other type dismisses the
 * AlertDialog held as the target.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Object target;

    public CancelListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.type) {
            // Unlike types 1 and 2, this branch records a response and does not call dismiss on
            // the dialog.
            case 0: {
                FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) this.target;
                activity.target.recordResponse(4);
                activity.finish();
                return;
            }
            case 1: {
                Activity activity = (FMSPromptForFeedbackActivity) this.target;
                dialog.dismiss();
                activity.finish();
                return;
            }
            case 2: {
                Activity activity = (FMSPromptForFeedbackActivity) this.target;
                dialog.dismiss();
                activity.finish();
                return;
            }
            default:
                ((AlertDialog) this.target).dismiss();
                return;
        }
    }
}
