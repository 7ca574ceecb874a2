/*
 * Payload wrapper that adds a response field holding a TPDocumentCompletionsResponse to its base
 * class.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

@Keep
public class TPDocumentCompletionsResponsePayload extends FMSWebserviceCommonResponsePayload {

    public TPDocumentCompletionsResponse response;

}
