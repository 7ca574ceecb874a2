/*
 * Body of the submit call, holding the session identifier, the feedback and the attachments, whose
 * files are then sent by separate PUT requests.
 */
package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import java.util.Collection;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSFeedbackRequest extends FMSWebserviceRequest {
    @SerializedName("session-identifier")
    public String sessionIdentifier;
    public FMSFeedback feedback;
    public Collection<FMSFeedbackAttachment> attachments;
}
