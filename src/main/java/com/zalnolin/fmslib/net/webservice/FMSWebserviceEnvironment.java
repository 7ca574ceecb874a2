package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

/**
 * Base of the environment object sent as the "environment" property of a request payload;
 * subclasses add the fields their service expects.
 */
@Keep
public class FMSWebserviceEnvironment {
}
