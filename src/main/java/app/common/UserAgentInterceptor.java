/*
 * OkHttp interceptor that copies each outgoing request, adds a User-Agent header built from the
 * running Application, and sends the copy on down the chain.
 */
package app.common;

import android.os.Build;

import okhttp3.Request;

import com.tornetec.tp.dakotashy.Application;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Application app = Application.getInstance();
        // For app id x, version name 2.1 and version code 45 on Android 13, the header reads
        // x/2.1-45 (Android 13); addHeader appends, so any User-Agent already on the request stays
        // beside this one.
        builder.addHeader("User-Agent", app.getAppId() + "/" + app.versionName + "-" + app.versionCode + " (Android " + Build.VERSION.RELEASE + ")");
        return chain.proceed(builder.build());
    }
}
