// Stand-in for OkHttp's internal RealCall state (okhttp3.internal.connection.RealCall keeps these
// fields private): what ConnectInterceptor reads and sets under the call's lock.
package app.http;

import app.exchange.Exchange;
import okhttp3.OkHttpClient;

public class RealCall {
    public OkHttpClient client;
    public ExchangeFinder exchangeFinder;
    public Exchange exchange;
    public Exchange interceptorExchange;
    public boolean active;
    public boolean exchangeRequired;
    public boolean executed;
    public volatile boolean canceled;
}
