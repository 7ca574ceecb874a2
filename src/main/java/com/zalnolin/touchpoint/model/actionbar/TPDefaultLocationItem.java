/*
 * Default-location action-bar item. A click logs telemetry, then either asks the user to choose a
 * default store when the library has no default location id, or opens a locations router fragment
 * for that store once location permission is held. saveDefaultLocation posts the chosen location
 * to the "set-preferred-location" service on a new thread. After the server reports success it
 * stores the location's id and name in the session's preferences, and it reports the outcome
 * through ActionCallbacks. The static run methods expose the save and the permission re-entry as
 * plain static calls.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPSetPreferredLocationRequest;

import app.locations.LocationsRouterFragment;
import okhttp3.Request;
import contacts.LocationInfo;

import account.AccountManager;
import auth.UserSession;

import app.util.AppLog;
import okhttp3.RequestBody;
import app.util.StreamUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import session.AppSession;

import org.json.JSONObject;


@Keep
public class TPDefaultLocationItem extends ActionItem implements View.OnClickListener {

    /**
     * Preference keys under which saveDefaultLocation stores the chosen location's identifier and
     * name.
     */
    public static final String DEFAULT_LOCATION_ID = "DEFAULT_LOCATION_ID";
    public static final String DEFAULT_LOCATION_NAME = "DEFAULT_LOCATION_NAME";

    @Override
    public String itemType() {
        return "default-location";
    }

    @Override
    public void onClick(View view) {
        // telemetry
        logTelemetry();
        Context context = view.getContext();
        boolean loadLocationSearch = library.getDefaultLocationId().isEmpty();
        if (loadLocationSearch) {
            // This branch does not check the context type; the store-details branch runs only when
            // the context is the main activity.
            showChooseDefaultStoreDialog(view.getContext());
        } else if (context instanceof TPMainActivity) {
            showDetailsStoreLocatorFragment((TPMainActivity) context, true);
        }
    }

    private void showDetailsStoreLocatorFragment(final TPMainActivity mainActivity, boolean lookForPermission) {
        // Without the permission the method requests it and returns. The grant callback re-enters
        // with lookForPermission false, so the fragment opens after the request flow without a
        // second check.
        if (lookForPermission) {
            if (!mainActivity.hasPermissionGroup("location")) {
                mainActivity.requestPermissionGroup("location", () -> showDetailsStoreLocatorFragment(mainActivity, false));
                return;
            }
        }
        String iotLocation = library.getDefaultLocationId();
        LocationsRouterFragment locationsRouterFragment = new LocationsRouterFragment();
        Bundle bundle = new Bundle();
        // The router receives the library id and the current default location id as "storeId",
        // which points it at that store.
        bundle.putString("libraryIdentifier", library.id);
        bundle.putString("storeId", iotLocation);
        locationsRouterFragment.setArguments(bundle);
        mainActivity.presentFragmentFromRoot(locationsRouterFragment, true);
    }

    public static void saveDefaultLocation(LocationInfo location, ActionCallbacks actionCallbacks) {
        // Network I/O runs on this new thread, and onConfirm or onCancel is called on the same
        // worker thread, not on the UI thread, so callers must move any UI work themselves.
        Thread t = new Thread(() -> {
            boolean saved = false;
            // With no network the request is skipped, saved stays false and onCancel is called.
            if (StreamUtils.isNetworkAvailable()) {
                String locationId = location.identifier;
                MediaType jsonType = ApiRequestBuilder.JSON_MEDIA_TYPE;
                // The environment is built from the current session's identifier. Gson then
                // serialises the common payload with the location request nested inside it.
                TPEnvironment globalEnvironment = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
                FMSWebserviceCommonRequestPayload requestBody = new FMSWebserviceCommonRequestPayload(globalEnvironment);
                TPSetPreferredLocationRequest request = new TPSetPreferredLocationRequest();
                request.location = locationId;
                requestBody.request = request;
                Gson serializer = new Gson();
                String body = serializer.toJson(requestBody);
                Request.Builder requestBuilder = ApiRequestBuilder.buildRequest("set-preferred-location");
                requestBuilder.post(RequestBody.create(body, jsonType));
                Request apiRequest = requestBuilder.build();
                OkHttpClient client = Application.getInstance().getHttpClient();

                // The try-with-resources closes the response. Any failure here, such as an I/O
                // error, bad JSON or a missing "success" key, which makes getBoolean throw, is
                // caught and leaves saved false.
                try (Response response = client.newCall(apiRequest).execute()) {
                    if (response.isSuccessful()) {
                        final ResponseBody responseBody = response.body();
                        // A successful response with no body is handled by the catch below, so
                        // saved stays false and onCancel is invoked.
                        if ((null == responseBody || responseBody.contentLength() == 0)) {
                            throw new IllegalStateException("Empty response body");
                        }

                        final JSONObject jsonObject = new JSONObject(responseBody.string());
                        // A non-2xx status or "success": false also leaves saved false, and the
                        // stored default is then not changed.
                        if (jsonObject.getBoolean("success")) {
                            // The id and name are stored under the session's preferences name,
                            // where they are read back, and only after the server reports success.
                            AppLog.putString((String) AppSession.getInstance().preferencesName, DEFAULT_LOCATION_ID, location.identifier);
                            AppLog.putString((String) AppSession.getInstance().preferencesName, DEFAULT_LOCATION_NAME, location.name);
                            saved = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null callbacks object is allowed; the save still runs and simply reports nothing.
            if (actionCallbacks != null) {
                if (saved) {
                    actionCallbacks.onConfirm();
                } else {
                    actionCallbacks.onCancel();
                }
            }
        });
        t.start();
    }

    /**
     * saveDefaultLocation as a static job; it still saves on its own thread.
     */
    public static void runSaveDefaultLocation(LocationInfo location, ActionCallbacks actionCallbacks) {
        saveDefaultLocation(location, actionCallbacks);
    }

    /**
     * The permission callback as a static job: opens the store details without asking again.
     */
    public static void runShowDetailsStoreLocator(TPDefaultLocationItem item, TPMainActivity mainActivity) {
        item.showDetailsStoreLocatorFragment(mainActivity, false);
    }
}
