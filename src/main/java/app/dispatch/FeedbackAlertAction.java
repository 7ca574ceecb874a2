/*
 * Holds an owner, a payload and an attempt number; the interface method that runs decides what
 * owner and payload are cast to.
 */
package app.dispatch;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

import app.events.EventRecord;
import app.tasks.Task;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;

/**
 * Either re-submits feedback from an alert action, or reschedules an event with the next attempt number.
 */
public final class FeedbackAlertAction implements Task, AlertActionHandler {
    public final Object owner;
    public final Object payload;
    public final int attempt;

    public FeedbackAlertAction(int attempt, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
        this.attempt = attempt;
    }

    @Override
    public void handle(final AlertAction fmsAlertAction) {
        ((FMSPromptForFeedbackActivity) this.owner).sendPffFeedback((FMSFeedback) this.payload, this.attempt);
    }

    @Override
    public Object runDatabaseTask() {
        // The attempt is raised here, so a task built with attempt 2 schedules the event as
        // attempt 3, while handle passes the attempt through unchanged.
        final int n = this.attempt + 1;
        ((EventDispatcher) this.owner).retryPolicy.schedule((EventRecord) this.payload, n, false);
        return null;
    }
}
