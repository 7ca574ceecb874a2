/*
 * Handles push messaging. At startup fetchTokenAndRegister obtains the Firebase token and passes
 * it to registerDevice, which also runs from onNewToken whenever the token changes. registerDevice
 * stores the token in the static pushToken, builds a JSON body with buildRegistrationPayload and
 * posts it gzipped on a RequestThread. Incoming messages that carry a notification are shown on
 * the current activity's UI thread. A link-bearing callback is used on the main touchpoint
 * activity, and a plain title and body elsewhere. pushToken is the shared state and must be set
 * before the payload is built, so that the token is included.
 */
package com.zalnolin.fmslib;


import com.tornetec.tp.dakotashy.R;
import app.tasks.BackgroundTask;

import loader.LoaderCallback;

import app.common.FileLogger;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.notifications.Notification;
import com.zalnolin.fmslib.notifications.NotificationStore;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import account.AccountManager;
import auth.UserSession;

import app.util.DeviceUtils;
import app.util.RequestBody;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import network.RequestThread;

import callbacks.ResultHandler;

import app.ui.BaseActivity;

public class FMSFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Registers once the token task completes; a task that fails is logged as a failure.
     * Exceptions are printed and swallowed, so startup continues.
     */
    public static void fetchTokenAndRegister()
    {
        try
        {
            FirebaseMessaging fcm = FirebaseMessaging.getInstance();
            fcm.getToken().addOnCompleteListener(new OnCompleteListener<String>()
            {
                @Override
                public void onComplete(Task<String> task1)
                {
                    try
                    {
                        if (task1.isSuccessful())
                        {
                            String token = task1.getResult();
                            // Runs inside the completion listener, so registration happens
                            // asynchronously, after initialize has returned.
                            registerDevice(token);
                        }
                        else
                        {
                            FileLogger.error("FMSFirebaseMessagingService: Failed to get a token");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Written only by registerDevice and read by buildRegistrationPayload, which leaves the token
     * key out while this is null or empty.
     */
    public static String pushToken;

    /**
     * Needs Application.getInstance to be set, because the app id is part of the path
     * notifications/<app id>/1/register.
     */
    public static void registerDevice(String token)
    {
        // Stored before the payload is built, because buildRegistrationPayload reads this field
        // instead of taking the token as a parameter.
        pushToken = token;

        Application app = Application.getInstance();
        Uri requestUri = new Uri.Builder().scheme("https")
                .authority("push.example")
                .appendPath("notifications")
                .appendPath(app.getAppId())
                .appendPath("1")
                .appendPath("register")
                .build();

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.url(requestUri.toString());
        // header replaces any earlier value for that name, while the addHeader calls below append,
        // so a repeated name would be sent twice.
        requestBuilder.header("Content-Encoding", "gzip");
        requestBuilder.addHeader("CONNECTION", "keep-alive");
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("X-Accept", "application/json");

        String contentType = "application/json; charset=utf-8";
        MediaType mediaType = MediaType.parse(contentType);
        JSONObject registrationPayload = buildRegistrationPayload();
        // Gzipped, as the Content-Encoding header says.
        try {
            requestBuilder.post(RequestBody.createGzipped(registrationPayload.toString(), mediaType));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Request request = requestBuilder.build();
        // Sending happens on the new thread; this method returns as soon as that thread starts,
        // without waiting for a response.
        new RequestThread(request, new ResultHandler(17)).start();
    }

    /**
     * Builds {"device": {..., "app-data": {...}}, "container": {...}} plus the optional "token"
     * and "last_check" keys. An exception before device and container are put leaves the payload
     * empty; for example, a failed package lookup returns {}, and the exception is only printed.
     */
    public static JSONObject buildRegistrationPayload()
    {
        JSONObject device;
        JSONObject appData;
        JSONObject payload = new JSONObject();
        try
        {
            Application app = Application.getInstance();
            device = new JSONObject();
            JSONObject container = new JSONObject();

            device.put("deviceid", DeviceUtils.getDeviceId());
            device.put("os", "androidos");
            device.put("osversion", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            device.put("language", app.getResources().getConfiguration().locale.getLanguage());

            container.put("name", app.getString(R.string.push_container_name));
            PackageInfo versionInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            container.put("version", versionInfo.versionName);
            container.put("build", Integer.toString(versionInfo.versionCode));
            // Always sent as an empty string.
            container.put("features", "");

            appData = new JSONObject();
            // Separate try, so a null session, which raises a NullPointerException here, only
            // drops the account key; the device id already put stays in app-data.
            try
            {
                appData.put("mobl-device-identifier", DeviceUtils.getDeviceId());

                AccountManager accountManager = AccountManager.getInstance();

                UserSession builder = (UserSession) accountManager.session;
                String host = (String) builder.identifier;

                // A null or empty identifier is skipped, so the key is left out rather than sent
                // blank.
                if (!TextUtils.isEmpty(host)) {
                    appData.put("touchpoint-account-identifier", host);
                }

            }
            catch (Exception ignored)
            {
            }

            device.put("app-data", appData);

            payload.put("device", device);
            payload.put("container", container);

            if (!TextUtils.isEmpty(pushToken))
            {
                payload.put("token", pushToken);
            }

            String lastCheck = "";
            ArrayList<Notification> notifications = NotificationStore.getNotifications();
            // The first stored notification's sentDate becomes last_check; with no stored
            // notifications the key is omitted.
            if (!notifications.isEmpty())
            {
                Notification lastNotification = (Notification) notifications.get(0);
                // Locale.US keeps the digits ASCII whatever the device locale, and the GMT zone
                // matches the literal Z suffix.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                lastCheck = format.format(lastNotification.sentDate);
            }

            if (lastCheck != null && !lastCheck.isEmpty())
            {
                payload.put("last_check", lastCheck);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    public FMSFirebaseMessagingService()
    {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The result is unused; the call throws if the application instance was never set.
        Application.getInstance();

        // Check if message contains a notification payload (one is built from the "gcm.n." extras).
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification and passes through both branches without any
        // effect.
        if (notification != null)
        {
            RemoteMessage.Notification firebaseNotification = notification;

            // The plain string extras as message data, without the reserved keys
            Map<String, String> data = remoteMessage.getData();

            String statement = null;
            // The url comes from the data map, not from the notification; a missing or empty value
            // skips the link path.
            if (!data.isEmpty()) {
                statement = data.get("url");
            }

            if (!TextUtils.isEmpty(statement))
            {
                Activity currentActivity = BaseActivity.currentActivity;
                // The link path needs the main touchpoint activity in front; any other activity
                // falls through to the plain display below.
                if (currentActivity instanceof TPMainActivity)
                {
                    Uri statementUrl = Uri.parse(statement);
                    currentActivity.runOnUiThread(new LoaderCallback(currentActivity, firebaseNotification.getTitle(), firebaseNotification.getBody(), statementUrl, 7));
                    // Returning here stops the fallback below from showing the same message a
                    // second time.
                    return;
                }
            }
        }

        RemoteMessage.Notification pendingNotification = remoteMessage.getNotification();
        if (pendingNotification != null)
        {
            // Reached when the url is missing or the front activity is not the main one; if no
            // activity is current, the notification is dropped.
            Activity currentActivity1 = BaseActivity.currentActivity;
            if (currentActivity1 != null) {
                // runOnUiThread is needed because onMessageReceived runs off the main thread.
                currentActivity1.runOnUiThread(new BackgroundTask(currentActivity1, pendingNotification.getTitle(), pendingNotification.getBody(), 8));
            }
        }

    }

    @Override
    public final void onNewToken(String token)
    {
        FileLogger.info("FMSFirebaseMessagingService.onNewToken");
        // Each new token is posted at once and replaces pushToken.
        registerDevice(token);
    }
}
