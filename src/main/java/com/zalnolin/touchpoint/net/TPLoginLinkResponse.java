/*
 * Response that adds a sender and a subject string to the base response.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceResponse;

@Keep
public class TPLoginLinkResponse extends FMSWebserviceResponse {

    public String sender;
    public String subject;

}
