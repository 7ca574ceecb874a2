package com.zalnolin.touchpoint.net;

import D1.d;

import android.net.Uri;

import account.AccountManager;
import auth.UserSession;
import config.AppSession;
import app.dispatch.CallbackAdapter;
import app.dispatch.MultiCallback;
import network.RequestThread;
import app.tasks.BackgroundTask;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.fragments.RequestTask;

import app.util.B6;
import app.util.y6;

import listeners.AccessTokenListener;
import listeners.Asset;
import listeners.AuthIdsListener;
import listeners.AuthListener;

import k3.m_2;

import q.P_2;

import app.util.StreamUtils;

public abstract class TPServiceClient {

    /**
     * Shared setup for the JSON calls below; each caller still attaches its own body.
     */
    public static d newJsonRequest(Uri uri) {
        d requestBuilder = new d();
        requestBuilder.E(uri.toString());
        requestBuilder.t("Accept", "application/json");
        requestBuilder.g("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.g("CONNECTION", "keep-alive");
        requestBuilder.g("X-Accept", "application/json");
        return requestBuilder;
    }

    public static void fetchTermsOfService(String cachePath, Runnable callback) {
        // When offline this returns without ever running the callback, so callers must not wait on
        // it.
        if (StreamUtils.isConnected()) {
            // The session base URL must already be set; a null value throws here.
            Uri url = ((Uri) AppSession.getInstance().baseUrl).buildUpon().appendPath("tos").build();

            d requestBuilder = new d();
            requestBuilder.v("GET", null);
            requestBuilder.E(url.toString());

            P_2 request = requestBuilder.h();
            MultiCallback runningCallback = new MultiCallback(13, cachePath, callback);
            new RequestThread(request, runningCallback).start();
        }
    }

    /**
     * Does nothing when offline, so no result reaches the asset.
     */
    public static void fetchTermsVersion(Asset cachePath) {
        if (StreamUtils.isConnected()) {
            Uri url = ((Uri) AppSession.getInstance().baseUrl).buildUpon().appendPath("tos-version").build();

            d requestBuilder = new d();
            requestBuilder.v("GET", null);
            requestBuilder.E(url.toString());

            P_2 request = requestBuilder.h();
            CallbackAdapter runningCallback = new CallbackAdapter(20, cachePath);
            new RequestThread(request, runningCallback).start();
        }
    }

    /**
     * Unlike the other calls, this one does not check connectivity, and it starts a new thread
     * every time.
     */
    public static void authenticate(TPAuthenticationRequest authenticationRequest, AuthListener callback) {
        Uri uri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUrl, "authenticate");

        d requestBuilder = newJsonRequest(uri);

        // The environment carries a null identifier here, whereas fetchAuthIds passes the
        // session's identifier.
        TPEnvironment environment = new TPEnvironment(null);
        FMSWebserviceCommonRequestPayload body = new FMSWebserviceCommonRequestPayload(environment);
        body.request = authenticationRequest;

        m_2 jsonSerializer = new m_2();
        String json = jsonSerializer.d(body);

        requestBuilder.y(B6.c(json, y6.b("application/json; charset=utf-8")));

        P_2 request = requestBuilder.h();
        new Thread(new BackgroundTask(request, callback, authenticationRequest, 21)).start();
    }

    public static void fetchAuthIds(AuthIdsListener callback) {
        if (StreamUtils.isConnected()) {
            Uri uri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUrl, "authids");
            d requestBuilder = newJsonRequest(uri);

            AccountManager session = AccountManager.getInstance();
            // Needs user info in the session; null user info throws here.
            TPEnvironment environment = new TPEnvironment((String) ((d) session.userInfo).T);
            FMSWebserviceCommonRequestPayload body = new FMSWebserviceCommonRequestPayload(environment);
            // The body holds only the environment and a bare base request.
            body.request = new FMSWebserviceRequest();

            m_2 jsonSerializer = new m_2();
            String json = jsonSerializer.d(body);

            requestBuilder.y(B6.c(json, y6.b("application/json; charset=utf-8")));

            P_2 request = requestBuilder.h();
            new Thread(new RequestTask(13, request, callback)).start();
        }
    }

    public static void requestAccessToken(TPWildApricotRequest requestPayload, AccessTokenListener callback) {
        if (StreamUtils.isConnected()) {
            // Uses the URL from the tp_wa_auth string rather than the session base URL.
            Uri uri = Uri.parse(Application.getInstance().getString(R.string.tp_wa_auth));
            d requestBuilder = newJsonRequest(uri);

            m_2 jsonSerializer = new m_2();
            // The payload is serialized directly, without the common environment envelope.
            String json = jsonSerializer.d(requestPayload);

            requestBuilder.y(B6.c(json, y6.b("application/json; charset=utf-8")));
            // The stored access token goes into the header unchanged; no scheme prefix is added
            // here.
            requestBuilder.g("Authorization", UserSession.getInstance().accessToken);

            P_2 request = requestBuilder.h();
            new Thread(new RequestTask(request, callback, requestPayload, 17)).start();
        }
    }

}
