package com.zalnolin.fmslib.net.webservice;

import android.os.Build;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;

import app.util.DeviceUtils;

/**
 * An object capturing device metadata. This object can be serialized into JSON and added as the
 * "device" attribute to a web service request payload.
 */
@Keep
public class FMSWebserviceDevice {
    /// A string identifying the device
    public final String deviceid;

    /// The operating system name
    public final String os;

    /// The operating system version string
    public final String osversion;

    /// The ISO-639 language code
    public final String language;

    /// A string identifying the device model. Note that this identifies a certain line of devices and not a particular
    /// hardware.
    public final String model;

    /**
     * Every value is read at construction, so a locale change affects only payloads built
     * afterwards.
     */
    public FMSWebserviceDevice() {
        deviceid = DeviceUtils.getDeviceId();
        os = "Android";
        osversion = Build.VERSION.RELEASE;
        // The language comes from the resources configuration's locale, for example "en".
        language = Application.getInstance().getResources().getConfiguration().locale.getLanguage();
        model = Build.MODEL;
    }
}
