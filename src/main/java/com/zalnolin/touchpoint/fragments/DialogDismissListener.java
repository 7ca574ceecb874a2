/*
 * Click listener that dismisses the dialog it holds; both branches of the switch call dismiss, so
 * the code value does not change the outcome.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int which;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
