// Stand-in for OkHttp's internal RouteException (an older form than the one in okhttp 4.12): a
// failed route, with the connect failure that caused it.
package app.http;

import java.io.IOException;

public final class RouteException extends RuntimeException {
    public final IOException cause;

    public RouteException(IOException cause) {
        super(cause);
        this.cause = cause;
    }
}
