package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The common envelope of a web service reply: whether the call succeeded and, when it did not,
 * what went wrong. Subclasses add the typed "response" property of their endpoint.
 */
@Keep
public class FMSWebserviceCommonResponsePayload {
    @SerializedName("success")
    public boolean success;

    @SerializedName("error")
    public Error error;

    /**
     * The "error" property of a failed reply.
     */
    @Keep
    public static class Error {
        @SerializedName("type")
        public String type;

        @SerializedName("description")
        public String description;

        @SerializedName("details")
        public String details;
    }
}
