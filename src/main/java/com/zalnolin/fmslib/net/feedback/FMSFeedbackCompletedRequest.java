/*
 * Request that carries only the session identifier, serialized as session-identifier, and is
 * posted to the completed endpoint after the uploads.
 */
package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSFeedbackCompletedRequest extends FMSWebserviceRequest {
    @SerializedName("session-identifier")
    public String sessionIdentifier;
}
