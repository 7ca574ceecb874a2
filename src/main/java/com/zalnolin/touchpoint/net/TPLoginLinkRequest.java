/*
 * Request carrying one email field, set by the caller after construction.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPLoginLinkRequest extends FMSWebserviceRequest {

    public String email;

}
