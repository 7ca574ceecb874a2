package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

/**
 * One piece of user feedback, serialized as the "feedback" property of a FMSFeedbackRequest.
 */
@Keep
public class FMSFeedback {
    /// The feedback kind ("pff", or "default" when the sender left it unset)
    public String kind;

    /// The sender's e-mail address, as typed
    public String email;

    /// The feedback text, as typed
    public String text;

    /// Kind-specific details
    public FMSFeedbackDetails details;
}
