package callbacks;

/**
 * The completion handed to FMSFeedbackSessionController.sendFeedback; the controller reports the
 * result through the callback's own fields.
 */
public interface SendFeedbackCallback {
}
