// Stand-in for a Google SDK's request factory: app identity, device model source, retry setting,
// the sink requests are submitted to, and the language tags read once from the system.
package requests;

import java.util.Optional;

public class RequestFactory {
    /** Gives the device model when no preferred value is set. */
    public interface NameSource {
        String getName();
    }

    /** Receives finished requests. */
    public interface Sink {
        void submit(PendingRequest request);
    }

    public static LocaleSet cachedLocales;

    public final String appId;
    public final String appVersion;
    public final Optional<String> preferred;
    public final NameSource fallback;
    public final Object maxRetries;
    public final Sink sink;

    public RequestFactory(String appId, String appVersion, Optional<String> preferred, NameSource fallback,
            Object maxRetries, Sink sink) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.preferred = preferred;
        this.fallback = fallback;
        this.maxRetries = maxRetries;
        this.sink = sink;
    }
}
