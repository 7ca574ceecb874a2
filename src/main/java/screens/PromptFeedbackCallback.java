package screens;

import app.widget.ProgressOverlay;

import callbacks.SendFeedbackCallback;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

/**
 * The completion of a prompt-for-feedback send: the activity to report to, its progress overlay,
 * and the feedback and answer tag to send again when the user retries after an error.
 */
public final class PromptFeedbackCallback implements SendFeedbackCallback {
    public final FMSPromptForFeedbackActivity activity;
    public final ProgressOverlay progress;
    public final FMSFeedback errorContext;
    public final int errorOption;

    public PromptFeedbackCallback(FMSPromptForFeedbackActivity activity, ProgressOverlay progress, FMSFeedback errorContext, int errorOption) {
        this.activity = activity;
        this.progress = progress;
        this.errorContext = errorContext;
        this.errorOption = errorOption;
    }
}
