package app.common;

import android.os.Build;

import app.tasks.RequestBuilder;

import com.tornetec.tp.dakotashy.Application;

import http.HttpResponse;
import http.Interceptor;

import resource.Chain;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final HttpResponse intercept(Chain chain) {
        RequestBuilder builder = chain.request.newBuilder();
        Application app = Application.getInstance();
        // With versionName 2.1 and versionCode 45 on Android 13 the header reads "<appId>/2.1-45
        // (Android 13)".
        builder.addHeader("User-Agent", app.getAppId() + "/" + app.versionName + "-" + app.versionCode + " (Android " + Build.VERSION.RELEASE + ")");
        return chain.proceed(builder.build());
    }
}
