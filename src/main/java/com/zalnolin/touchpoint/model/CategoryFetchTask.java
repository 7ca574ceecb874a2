/*
 * Runnable whose type picks one of two POST requests against the current session's base URI. Type
 * 0 sends a Gson-serialized payload built around the user's identifier to "index", with a
 * NotificationPayload as the receiver. Any other type first requests auth identifiers, then sends
 * the identifier and device id to "likes" with a LikesCallback. Each request runs on a new thread
 * through TaskRunnable. Nothing is posted to "index" or "likes" while StreamUtils reports the
 * device offline.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.fragments.TaskRunnable;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;

import account.AccountManager;
import auth.UserSession;
import okhttp3.Request;
import com.google.gson.Gson;
import okhttp3.MediaType;
import app.notification.NotificationPayload;
import app.assets.AssetReference;
import session.AppSession;
import app.util.DeviceUtils;
import app.util.MediaTypes;
import okhttp3.RequestBody;
import app.util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryFetchTask implements Runnable {
    public final int type;
    public final AssetReference owner;

    public CategoryFetchTask(AssetReference assetReference, int type) {
        this.type = type;
        this.owner = assetReference;
    }

    @Override
    public final void run() {
        AssetReference assetReference = this.owner;
        switch (this.type) {
            case 0:
                // Created before the online check, so when offline it is built but never used.
                NotificationPayload notificationPayload = new NotificationPayload(22, assetReference);
                if (StreamUtils.isOnline()) {
                    Request.Builder newJsonRequest = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.current().baseUri, "index"));
                    // The account session is cast to UserSession, so it must be one whenever this
                    // runs.
                    TPEnvironment tPEnvironment = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
                    FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(tPEnvironment);
                    payload.request = new FMSWebserviceRequest();
                    String json = new Gson().toJson(payload);
                    MediaType parse = MediaTypes.parse("application/json; charset=utf-8");
                    // The body is the JSON of the common payload with an empty
                    // FMSWebserviceRequest attached, sent as UTF-8 JSON.
                    newJsonRequest.post(RequestBody.create(json, parse));
                    Request build = newJsonRequest.build();
                    // The network call runs on its own thread, so run() returns at once. The
                    // response goes to notificationPayload through TaskRunnable.
                    Thread thread = new Thread(new TaskRunnable(11, build, notificationPayload));
                    thread.start();
                    return;
                }
                return;
            default:
                // The auth id fetch is issued whether or not the device is online. Its result goes
                // to a separate LikesCallback, whose onIdentifiersReceived updates the library's
                // auth ids.
                TPServiceClient.fetchAuthIds(new LikesCallback(assetReference));
                LikesCallback likesCallback = new LikesCallback(assetReference);
                if (StreamUtils.isOnline()) {
                    Request.Builder newJsonRequest2 = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.current().baseUri, "likes"));
                    try {
                        JSONObject requestJson = new JSONObject();
                        String deviceId = DeviceUtils.getDeviceId();
                        requestJson.put("identifier", (String) ((UserSession) AccountManager.getInstance().session).identifier);
                        requestJson.put("deviceid", deviceId);
                        MediaType parse2 = MediaTypes.parse("application/json; charset=utf-8");
                        newJsonRequest2.post(RequestBody.create(requestJson.toString(), parse2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Request build2 = newJsonRequest2.build();
                    // The likes response is handed to likesCallback, on a thread separate from the
                    // auth id fetch above.
                    new Thread(new TaskRunnable(12, build2, likesCallback)).start();
                    return;
                }
                return;
        }
    }
}
