package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPSubmitFormRequest extends FMSWebserviceRequest {

//    The request does not define any additional attributes.

}
