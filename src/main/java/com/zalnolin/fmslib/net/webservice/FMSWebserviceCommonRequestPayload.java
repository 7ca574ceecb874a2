/*
 * Envelope for a web service request. Application and device metadata are captured afresh each
 * time an envelope is built, the environment is passed in, and the caller sets the request body
 * afterwards.
 */
package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A data transfer object representing the common data that is sent along with a web service request.
 */
@Keep
public class FMSWebserviceCommonRequestPayload {
    @SerializedName("application")
    public final FMSWebserviceApplication application;

    @SerializedName("device")
    public final FMSWebserviceDevice device;

    @SerializedName("environment")
    public final FMSWebserviceEnvironment environment;

    @SerializedName("request")
    public FMSWebserviceRequest request;

    public FMSWebserviceCommonRequestPayload(FMSWebserviceEnvironment environment) {
        this.application = new FMSWebserviceApplication();
        this.device = new FMSWebserviceDevice();
        this.environment = environment;
        this.request = null;
    }

    /**
     * This leaves environment null, and Gson omits null fields by default, so the JSON then has no
     * environment key.
     */
    public FMSWebserviceCommonRequestPayload() {
        this(null);
    }
}
