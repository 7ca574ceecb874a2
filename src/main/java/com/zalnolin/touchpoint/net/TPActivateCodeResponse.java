/*
 * Response type for code activation that adds no fields to its base response.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceResponse;

@Keep
public class TPActivateCodeResponse extends FMSWebserviceResponse {

//    No attributes.

}
