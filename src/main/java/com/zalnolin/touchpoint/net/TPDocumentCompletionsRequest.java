package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import l3.b_2;

/**
 * lastCheck stays null until the caller sets it before sending.
 */
@Keep
public class TPDocumentCompletionsRequest extends FMSWebserviceRequest {

    @b_2("last-check") public String lastCheck;

}
