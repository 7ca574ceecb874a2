package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;

/**
 * An object capturing an application metadata payload. This object can be serialized into JSON and added
 * as the "application" property to a web service request payload.
 */
@Keep
public class FMSWebserviceApplication {
    /// The application identifier
    public final String appid;

    /// The application name
    public final String name;

    /// The user-visible version string
    public final String version;

    /// The build number
    public final String build;

    /// The build configuration name ("Release").
    public final String configuration;

    /**
     * Metadata is read from the application instance when this is constructed, and every request
     * payload builds a new instance.
     */
    public FMSWebserviceApplication() {
        Application app = Application.getInstance();
        appid = app.getAppId();
        name = app.appLabel;
        version = app.versionName;
        // versionCode is sent as text, so 42 becomes "42".
        build = String.valueOf(app.versionCode);
        String releaseTypeCap = "r";
        String releaseType = "elease";
        // This always evaluates to "Release", whatever the build type.
        configuration = releaseTypeCap.toUpperCase() + releaseType.toLowerCase();
    }

}
