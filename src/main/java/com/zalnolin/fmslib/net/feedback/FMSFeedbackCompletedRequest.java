package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import jsonannotations.JsonField;

/**
 * Body of the final "completed" call; it names the session whose feedback and attachments were
 * already sent.
 */
@Keep
public class FMSFeedbackCompletedRequest extends FMSWebserviceRequest {
    @JsonField("session-identifier")
    public String sessionIdentifier;
}
