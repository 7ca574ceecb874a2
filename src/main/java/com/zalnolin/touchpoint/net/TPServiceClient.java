/*
 * Static helpers that build OkHttp requests and run each one on a newly started thread, with a
 * listener or callback object to receive the outcome. Most targets are paths under AppSession's
 * base URL; the access-token call reads its URL from a string resource. authenticate and
 * fetchAuthIds wrap their request in FMSWebserviceCommonRequestPayload with a TPEnvironment,
 * serialize it with Gson and POST the text. Each network method except authenticate first checks
 * StreamUtils.isConnected, and when offline it returns without starting a thread or calling back.
 */
package com.zalnolin.touchpoint.net;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.net.Uri;

import account.AccountManager;
import auth.UserSession;
import session.AppSession;
import app.dispatch.CallbackAdapter;
import app.dispatch.MultiCallback;
import network.RequestThread;
import app.tasks.BackgroundTask;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.fragments.TaskRunnable;

import listeners.AccessTokenListener;
import app.terms.TermsVersionCallback;
import listeners.AuthIdsListener;
import listeners.AuthListener;

import com.google.gson.Gson;

import app.util.StreamUtils;

public abstract class TPServiceClient {

    /**
     * Returns a builder rather than a request, so callers still set the method and body; header
     * replaces any earlier value of that name, while addHeader appends.
     */
    public static Request.Builder newJsonRequest(Uri uri) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uri.toString());
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.header("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.header("CONNECTION", "keep-alive");
        requestBuilder.header("X-Accept", "application/json");
        return requestBuilder;
    }

    /**
     * Plain GET of the tos path under the base URL; a MultiCallback built from 13, cachePath and
     * callback handles the reply on a RequestThread.
     */
    public static void fetchTermsOfService(String cachePath, Runnable callback) {
        if (StreamUtils.isConnected()) {
            Uri url = ((Uri) AppSession.getInstance().baseUrl).buildUpon().appendPath("tos").build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.method("GET", null);
            requestBuilder.url(url.toString());

            Request request = requestBuilder.build();
            MultiCallback runningCallback = new MultiCallback(13, cachePath, callback);
            new RequestThread(request, runningCallback).start();
        }
    }

    /**
     * Same shape as fetchTermsOfService but for the tos-version path, handing the given
     * TermsVersionCallback to a CallbackAdapter.
     */
    public static void fetchTermsVersion(TermsVersionCallback cachePath) {
        if (StreamUtils.isConnected()) {
            Uri url = ((Uri) AppSession.getInstance().baseUrl).buildUpon().appendPath("tos-version").build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.method("GET", null);
            requestBuilder.url(url.toString());

            Request request = requestBuilder.build();
            CallbackAdapter runningCallback = new CallbackAdapter(20, cachePath);
            new RequestThread(request, runningCallback).start();
        }
    }

    public static void authenticate(TPAuthenticationRequest authenticationRequest, AuthListener callback) {
        // No connectivity check here, so an offline device still starts the request thread.
        Uri uri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUrl, "authenticate");

        Request.Builder requestBuilder = newJsonRequest(uri);

        // No user identifier is passed for this call, so the environment carries null plus the
        // device id and features.
        TPEnvironment environment = new TPEnvironment(null);
        FMSWebserviceCommonRequestPayload body = new FMSWebserviceCommonRequestPayload(environment);
        body.request = authenticationRequest;

        Gson jsonSerializer = new Gson();
        String json = jsonSerializer.toJson(body);

        requestBuilder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));

        Request request = requestBuilder.build();
        // BackgroundTask receives the original authentication request as well as the built HTTP
        // request.
        new Thread(new BackgroundTask(request, callback, authenticationRequest, 21)).start();
    }

    public static void fetchAuthIds(AuthIdsListener callback) {
        if (StreamUtils.isConnected()) {
            Uri uri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUrl, "authids");
            Request.Builder requestBuilder = newJsonRequest(uri);

            AccountManager session = AccountManager.getInstance();
            // Needs AccountManager's session to be set, because its identifier labels the
            // environment.
            TPEnvironment environment = new TPEnvironment(session.session.identifier);
            FMSWebserviceCommonRequestPayload body = new FMSWebserviceCommonRequestPayload(environment);
            // An empty base request, so the body carries only the environment.
            body.request = new FMSWebserviceRequest();

            Gson jsonSerializer = new Gson();
            String json = jsonSerializer.toJson(body);

            requestBuilder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));

            Request request = requestBuilder.build();
            new Thread(new TaskRunnable(13, request, callback)).start();
        }
    }

    public static void requestAccessToken(TPWildApricotRequest requestPayload, AccessTokenListener callback) {
        if (StreamUtils.isConnected()) {
            // Unlike the other calls, the URL comes from a string resource and the payload is
            // posted bare, with no common wrapper or environment.
            Uri uri = Uri.parse(Application.getInstance().getString(R.string.tp_wa_auth));
            Request.Builder requestBuilder = newJsonRequest(uri);

            Gson jsonSerializer = new Gson();
            String json = jsonSerializer.toJson(requestPayload);

            requestBuilder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
            // Authorization carries UserSession's current access token, set as the whole header
            // value.
            requestBuilder.header("Authorization", UserSession.getInstance().accessToken);

            Request request = requestBuilder.build();
            new Thread(new TaskRunnable(request, callback, requestPayload, 17)).start();
        }
    }

}
