/*
 * Request body carrying a single code string, fixed at construction and serialized under the key
 * code.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPActivateCodeRequest extends FMSWebserviceRequest {

    public final String code;

    public TPActivateCodeRequest(String code) {
        this.code = code;
    }

}
