// Stand-in for play-services-base's shrunk telemetry GmsClient
// (com.google.android.gms.common.internal.service.zap): hands out its connected service proxy.
package app.telemetry;

public class TelemetryClient {
    private final Object service;

    public TelemetryClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
