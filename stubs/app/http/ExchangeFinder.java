// Stand-in for OkHttp's internal ExchangeFinder (an older form than the one in okhttp 4.12): finds a
// healthy connection and records failures.
package app.http;

import java.io.IOException;

public abstract class ExchangeFinder {
    public abstract RealConnection find(int connectTimeout, int readTimeout, int writeTimeout,
            boolean retryOnConnectionFailure, boolean doExtensiveHealthChecks) throws IOException;

    public abstract void trackFailure(IOException e);
}
