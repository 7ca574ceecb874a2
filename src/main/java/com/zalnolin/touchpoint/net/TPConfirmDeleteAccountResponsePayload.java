/*
 * It adds no fields, so a confirmation reply is read only for success and error.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

@Keep
public class TPConfirmDeleteAccountResponsePayload extends FMSWebserviceCommonResponsePayload {

}
