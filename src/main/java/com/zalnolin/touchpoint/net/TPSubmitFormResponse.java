package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceResponse;

@Keep
public class TPSubmitFormResponse extends FMSWebserviceResponse {

//    The response does not define any additional attributes.

}
