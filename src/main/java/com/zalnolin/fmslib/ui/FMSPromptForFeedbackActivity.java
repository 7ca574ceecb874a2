/*
 * Shows a rating prompt as a dialog when the activity is created and sends the user's answer to
 * the feedback service. onCreate reads the "uri" intent extra into target. It then builds a
 * titleless dialog with a transparent background, puts the app's label into the prompt text, and
 * hands each button and the cancel action its own listener built around this activity and the
 * dialog. sendPffFeedback is the send path: it shows an overlay, stamps the feedback as "pff" with
 * the chosen answer, and gives it to a new session controller whose callback receives the overlay.
 * showFeedbackFragment separately pushes a FeedbackDialogFragment over the activity's content.
 */
package com.zalnolin.fmslib.ui;

import app.text.JsStringBuilder;

import app.widget.ProgressOverlay;

import common.FeedbackPromptState;

import app.ui.CancelListener;
import screens.PromptFeedbackCallback;
import app.ui.FeedbackClickListener;
import app.ui.BaseActivity;
import app.ui.Requirement;
import app.ui.FeedbackDialogFragment;
import app.ui.FeedbackClickListener2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.R;
import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackPFFDetails;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackSessionController;

/**
 * Shows the prompt-for-feedback dialog and sends the user's answer as feedback.
 */
public class FMSPromptForFeedbackActivity extends BaseActivity implements Requirement
{
    /**
     * Passed to the dialog's CancelListener, so cancelling the dialog is reported with this value.
     */
    public static final int defaultFlag = 0;

    /**
     * Prompt state parsed from the "uri" extra in onCreate; it stays null until onCreate has run.
     */
    public FeedbackPromptState target;
    /**
     * Built in onCreate as an indeterminate, non-cancelable dialog but not shown there; it only
     * exists after onCreate.
     */
    public ProgressDialog progressDialog;

    public static void showFeedbackFragment(FMSPromptForFeedbackActivity activity, int feedbackType)
    {
        Application.getInstance();

        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.updateIcon(dialog.getView(), feedbackType);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to android.R.id.content places the fragment over the whole activity layout; the
        // back-stack entry lets Back remove it again.
        ft.add(android.R.id.content, dialog);
        ft.addToBackStack(null);
        // Commits even if the activity state was already saved, so the transaction can be lost if
        // the activity is later restored from that state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fms_prompt_for_feedback_activity);

        // Hook up behavior for feedback UI
        String targetStr = getIntent().getStringExtra("uri");
        // The intent is expected to carry the target as a string extra named "uri".
        target = FeedbackPromptState.forUri(Uri.parse(targetStr));

        final Dialog pff = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        pff.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (pff.getWindow() != null)
        {
            pff.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        pff.setContentView(R.layout.fms_prompt_for_feedback_dialog_layout);
        // Touches outside the dialog do not close it, so apart from the buttons only Back cancels
        // it, and that goes to the CancelListener.
        pff.setCanceledOnTouchOutside(false);

        //
        // Rating
        //

        FeedbackClickListener ratePromptButtonTapped = new FeedbackClickListener(this, pff, 2);
        // Each button gets its own listener instance, built with the dialog and a distinct integer
        // code.
        FeedbackClickListener2 rateGiveRating = new FeedbackClickListener2(this, this, pff, 1);
        FeedbackClickListener rateAskLater = new FeedbackClickListener(this, pff, 1);
        FeedbackClickListener rateDismiss = new FeedbackClickListener(this, pff, 0);

        // Initialize the Rate prompt First
        String appName = Application.getInstance().appLabel;
        String localText =  getString(R.string.pff_rate_text);
        // The localized text is a format string that takes the app label as its argument, so the
        // label from Application fills its placeholder.
        String promptText = String.format(localText, appName);
        ((TextView) pff.findViewById(R.id.pff_prompt)).setText(promptText);
        pff.findViewById(R.id.pff_bt_give_rating).setOnClickListener(rateGiveRating);
        pff.findViewById(R.id.pff_bt_ask_later).setOnClickListener(rateAskLater);
        pff.findViewById(R.id.pff_bt_no_thanks).setOnClickListener(rateDismiss);
        pff.findViewById(R.id.pff_go_back_to_button).setOnClickListener(ratePromptButtonTapped);
        pff.setOnCancelListener(new CancelListener(defaultFlag, this));

        pff.show();

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.fms_pff_updating_server));
        this.progressDialog.setTitle(null);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
    }

    /**
     * Sends the given feedback while a progress overlay is shown.
     */
    public final void sendPffFeedback(FMSFeedback feedback, int actionTag)
    {
        // The overlay goes to PromptFeedbackCallback. Nothing in this method hides it.
        ProgressOverlay progressOverlay = new ProgressOverlay(this);
        progressOverlay.show();

        FMSFeedbackPFFDetails details;
        // Reusing PFF details that are already on the feedback keeps any fields set on them
        // earlier; other detail types are replaced by a fresh object.
        if (feedback.details instanceof FMSFeedbackPFFDetails)
        {
            details = (FMSFeedbackPFFDetails) feedback.details;
        }
        else
        {
            details = new FMSFeedbackPFFDetails();
        }

        // How does user like your app?
        details.likeTheApp = JsStringBuilder.nameOf(actionTag).toLowerCase();

        feedback.details = details;
        // Set after the details so the feedback leaves this method with both the PFF kind and PFF
        // details.
        feedback.kind = "pff";

        // A new controller is made for each send. The callback gets the feedback and the action
        // tag along with the activity, so it can act on the result.
        FMSFeedbackSessionController feedbackSessionController = new FMSFeedbackSessionController(null);
        feedbackSessionController
                .sendFeedback(feedback,
                              true,
                              new PromptFeedbackCallback(this, progressOverlay, feedback, actionTag));
    }
}
