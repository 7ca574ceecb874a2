/*
 * Sets up the connection for a call inside an OkHttp interceptor chain. It checks the call's flags
 * under the call's lock, then asks the call's exchange finder for a connection and codec. It wraps
 * them in an Exchange stored on the call and sets the call's flags under the same lock. Finally it
 * hands the request to the next interceptor on a copied chain that carries the exchange.
 * Connection failures are recorded on the finder before they propagate, and sneakyThrow lets
 * checked exceptions escape without being declared.
 */
package app.http;

import java.io.IOException;

import app.exchange.Exchange;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import resource.Codec;

public final class ConnectInterceptor implements Interceptor {
   public static final ConnectInterceptor INSTANCE = new ConnectInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            RealCall call = (RealCall) chain.call();
            // The call's lock is held while reading the flags, so the checks see them together
            // with the later update at the second synchronized block.
            synchronized (call) {
                if (!call.active) {
                    throw new IllegalStateException("released");
                }
                if (call.exchangeRequired) {
                    throw new IllegalStateException("Check failed.");
                }
                if (call.executed) {
                    throw new IllegalStateException("Check failed.");
                }
            }
            ExchangeFinder exchangeFinder = call.exchangeFinder;
            Intrinsics.checkNotNull(exchangeFinder);
            OkHttpClient client = call.client;
            Intrinsics.checkNotNullParameter(client, "client");
            // A GET gets false here; POST, PUT or any other method turns on extensive health
            // checks.
            boolean doExtensiveHealthChecks = !Intrinsics.areEqual(chain.request().method(), "GET");
            Codec codec;
            try {
                codec = exchangeFinder.find(chain.connectTimeoutMillis(), chain.readTimeoutMillis(), chain.writeTimeoutMillis(), client.retryOnConnectionFailure(), doExtensiveHealthChecks).process(client, chain);
            } catch (RouteException exception) {
                // Both failure paths record the underlying IOException on the finder before
                // rethrowing, and a bare IOException is wrapped so callers only see
                // RouteException.
                exchangeFinder.trackFailure(exception.cause);
                throw exception;
            } catch (IOException exception2) {
                exchangeFinder.trackFailure(exception2);
                throw new RouteException(exception2);
            }
            Exchange exchange = new Exchange(call, exchangeFinder, codec);
            call.exchange = exchange;
            call.interceptorExchange = exchange;
            synchronized (call) {
                call.executed = true;
                call.exchangeRequired = true;
            }
            // Cancellation is checked only after the exchange is attached, so a cancel during
            // connect surfaces here as an IOException.
            if (call.canceled) {
                throw new IOException("Canceled");
            }
            // The original request proceeds on a copy of the chain that holds the new exchange.
            return resource.Chain.copy(chain, 0, exchange, null, 61).proceed(chain.request());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
