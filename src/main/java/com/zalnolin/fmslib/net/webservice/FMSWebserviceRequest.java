package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

/**
 * Base of every web service request body. It is serialized into JSON as the "request" property of
 * a FMSWebserviceCommonRequestPayload; subclasses add the fields of their endpoint.
 */
@Keep
public class FMSWebserviceRequest {
}
