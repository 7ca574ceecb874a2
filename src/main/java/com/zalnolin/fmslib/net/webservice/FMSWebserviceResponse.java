package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

/**
 * Base of every web service response body, read from the "response" property of a reply;
 * subclasses add the fields of their endpoint.
 */
@Keep
public class FMSWebserviceResponse {
}
