// Stand-in for OkHttp's internal RealInterceptorChain.copy (its copy is internal in okhttp 4.12):
// the chain continued with an exchange. A public chain can't carry the exchange, so the chain itself
// continues.
package resource;

import app.exchange.Exchange;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class Chain {
    private Chain() {
    }

    public static Interceptor.Chain copy(Interceptor.Chain chain, int index, Exchange exchange, Request request, int mask) {
        return chain;
    }
}
