package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

/**
 * Base of the kind-specific details of a FMSFeedback; subclasses add the fields of their kind.
 */
@Keep
public class FMSFeedbackDetails {
}
