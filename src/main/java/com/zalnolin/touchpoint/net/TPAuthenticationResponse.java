/*
 * Authentication reply: the identifier, email, first name and last name returned by the server.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceResponse;

@Keep
public class TPAuthenticationResponse extends FMSWebserviceResponse {

    public String identifier;
    public String email;
    public String firstname;
    public String lastname;

}
