// Stand-in for OkHttp's internal Exchange (an older form than the one in okhttp 4.12): one request
// and response pair on a call, with its finder and codec.
package app.exchange;

import app.http.ExchangeFinder;
import app.http.RealCall;
import resource.Codec;

public final class Exchange {
    public final RealCall call;
    public final ExchangeFinder finder;
    public final Codec codec;

    public Exchange(RealCall call, ExchangeFinder finder, Codec codec) {
        this.call = call;
        this.finder = finder;
        this.codec = codec;
    }
}
