// Stand-in for OkHttp's internal RealConnection: makes the codec for one exchange (newCodec).
package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import resource.Codec;

public abstract class RealConnection {
    public abstract Codec process(OkHttpClient client, Interceptor.Chain chain) throws IOException;
}
