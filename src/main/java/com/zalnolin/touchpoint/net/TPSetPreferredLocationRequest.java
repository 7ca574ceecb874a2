package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPSetPreferredLocationRequest extends FMSWebserviceRequest {

    /**
     * Location stays null until the caller sets it.
     */
    public String location;

}
