/*
 * Carries out one of three click actions, chosen by action, on untyped primary, secondary and
 * tertiary objects that each action casts to what it needs.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.model.ContentNode;

import app.categories.CategoryAdapter;
import app.categories.ThumbnailRunnable;

public final class FeedbackClickListener2 extends DebouncedClickListener {
    public final int action;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public FeedbackClickListener2(Object primary, Object secondary, Object tertiary, int action) {
        super();
        this.action = action;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onDebouncedClick(View view) {
        Object first = this.primary;
        Object third = this.tertiary;
        Object second = this.secondary;
        switch (this.action) {
            // Action 0 expects the feedback dialog, the email field and the message field. It acts
            // only when the host activity is a Requirement, which it then casts to
            // FMSPromptForFeedbackActivity.
            case 0:
                FragmentActivity hostActivity = ((FeedbackDialogFragment) first).getActivity();
                if (hostActivity instanceof Requirement) {
                    FeedbackDialogFragment dialogFrag = ((FeedbackDialogFragment) first);
                    // Cleared before dismiss so that X() does not finish the host activity, which
                    // is still needed to send the feedback.
                    dialogFrag.finishActivityOnDestroy = false;
                    dialogFrag.dismiss();
                    FMSFeedback feedback = new FMSFeedback();
                    feedback.email = ((FMSEditText) second).getText().toString();
                    feedback.text = ((FMSEditText) third).getText().toString();
                    FMSPromptForFeedbackActivity promptActivity = (FMSPromptForFeedbackActivity) ((Requirement) hostActivity);
                    // Sends to the destination held by the activity's target.
                    promptActivity.sendPffFeedback(feedback, promptActivity.target.destination);
                    return;
                }
                return;
            // Action 1 expects two FMSPromptForFeedbackActivity objects and the dialog currently
            // shown. It swaps that dialog for the initial prompt.
            case 1:
                FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) first;
                FMSPromptForFeedbackActivity context = (FMSPromptForFeedbackActivity) second;
                Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog);
                // 1 is Window.FEATURE_NO_TITLE; the request must come before setContentView.
                dialog.requestWindowFeature(1);
                if (dialog.getWindow() != null) {
                    // A ColorDrawable of 0 is fully transparent, so only the layout's own
                    // background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                dialog.setContentView(R.layout.initial_prompt_layout);
                String str = String.format(activity.getString(R.string.prompt_for_feedback), Application.getInstance().appLabel);
                TextView textView = dialog.findViewById(R.id.feedback_prompt);
                textView.setText(str);
                // Only the accept or deny buttons, or a back-press cancel, close the prompt.
                dialog.setCanceledOnTouchOutside(false);
                dialog.findViewById(R.id.feedback_user_accept).setOnClickListener(new FeedbackClickListener(activity, dialog, 4));
                dialog.findViewById(R.id.feedback_user_deny).setOnClickListener(new FeedbackClickListener(activity, dialog, 5));
                dialog.setOnCancelListener(new CancelListener(1, activity));
                dialog.show();
                activity.target.reportState(1);
                ((Dialog) third).dismiss();
                return;
            // Any other action hands the clicked node and its thumbnail runnable to the category
            // adapter.
            default:
                ContentNode node = (ContentNode) second;
                ((CategoryAdapter) first).handleClick(node, (ThumbnailRunnable) third);
                return;
        }
    }
}
