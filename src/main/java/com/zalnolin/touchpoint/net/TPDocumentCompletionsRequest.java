/*
 * Request with one optional string, sent under the key last-check and left null unless a caller
 * sets it.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import com.google.gson.annotations.SerializedName;

@Keep
public class TPDocumentCompletionsRequest extends FMSWebserviceRequest {

    @SerializedName("last-check") public String lastCheck;

}
