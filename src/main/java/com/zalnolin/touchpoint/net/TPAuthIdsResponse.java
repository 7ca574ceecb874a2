/*
 * Response that adds one field, authids, an array of strings read from the reply.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceResponse;

@Keep

public class TPAuthIdsResponse extends FMSWebserviceResponse {

    public String[] authids;

}
