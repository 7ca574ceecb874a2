/*
 * A request body with a single immutable code field, for confirming an account deletion.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPConfirmDeleteAccountRequest extends FMSWebserviceRequest {

    public final String code;

    public TPConfirmDeleteAccountRequest(String code) {
        this.code = code;
    }

}
