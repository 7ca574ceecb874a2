// Stand-in for play-services-base's shrunk telemetry service proxy
// (com.google.android.gms.common.internal.service.zai): the remote binder and its descriptor.
package app.telemetry;

import android.os.IBinder;

public class TelemetryService {
    public final IBinder remote;
    public final String descriptor;

    public TelemetryService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
