package com.zalnolin.touchpoint.model;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.fragments.TaskRunnable;
import com.zalnolin.touchpoint.net.TPDocumentCompletionRequest;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;

import java.util.HashSet;

import account.AccountManager;
import app.util.StreamUtils;
import events.EventBus;
import events.NotificationEvent;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import session.AppSession;

/**
 * Which documents the user has completed. completedIds and incompleteIds hold the local state,
 * changedIds the ids whose change the server has not confirmed yet. The sets are kept in the
 * "fms_preferences" preferences; changes are uploaded to the "document-completion" endpoint, and
 * the server's list is fetched from "document-completions" once per run.
 */
public final class TPDocumentCompletionTracker {

    public static final String kStateDidChange = "TPDocumentCompletionTracker.documentCompletionStateDidChange";

    private static final String kPreferences = "fms_preferences";
    private static final String kCompletedKey = "tpDocumentCompletions";
    private static final String kIncompleteKey = "tpDocumentCompletionsIncomplete";
    private static final String kChangedKey = "tpDocumentCompletionsChanged";
    private static final String kLastCheckKey = "tpDocumentCompletionsLastCheck";

    private static TPDocumentCompletionTracker instance;

    public final HashSet<String> completedIds = new HashSet<>();
    public final HashSet<String> incompleteIds = new HashSet<>();
    public final HashSet<String> changedIds = new HashSet<>();

    private boolean loaded;

    public static synchronized TPDocumentCompletionTracker completionTracker() {
        if (instance == null) {
            instance = new TPDocumentCompletionTracker();
        }
        return instance;
    }

    /**
     * Reads the stored sets on first use and then asks the server for its list.
     */
    public synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        SharedPreferences prefs = preferences();
        completedIds.addAll(prefs.getStringSet(kCompletedKey, new HashSet<String>()));
        incompleteIds.addAll(prefs.getStringSet(kIncompleteKey, new HashSet<String>()));
        changedIds.addAll(prefs.getStringSet(kChangedKey, new HashSet<String>()));
        fetchCompletions();
    }

    public synchronized void save() {
        preferences().edit()
                .putStringSet(kCompletedKey, new HashSet<>(completedIds))
                .putStringSet(kIncompleteKey, new HashSet<>(incompleteIds))
                .putStringSet(kChangedKey, new HashSet<>(changedIds))
                .apply();
    }

    public void notifyChanged() {
        EventBus.getDefault().post(new NotificationEvent(kStateDidChange, null, null, 11, false));
    }

    /**
     * Uploads the changed ids, split into completed and incomplete ones. Nothing is sent offline,
     * or when nothing changed; the ids then stay changed for the next call.
     */
    public synchronized void syncChanges() {
        if (changedIds.isEmpty() || !isOnline()) {
            return;
        }
        HashSet<String> complete = new HashSet<>();
        HashSet<String> incomplete = new HashSet<>();
        for (String id : changedIds) {
            if (completedIds.contains(id)) {
                complete.add(id);
            } else if (incompleteIds.contains(id)) {
                incomplete.add(id);
            }
        }
        Request request = buildRequest("document-completion", new TPDocumentCompletionRequest(complete, incomplete));
        new Thread(new TaskRunnable(6, request, new CompletionUploadTask(this, complete, incomplete))).start();
    }

    /**
     * Asks for the completions changed since the last successful check.
     */
    public void fetchCompletions() {
        if (!isOnline()) {
            return;
        }
        TPDocumentCompletionsRequest completionsRequest = new TPDocumentCompletionsRequest();
        completionsRequest.lastCheck = preferences().getString(kLastCheckKey, null);
        Request request = buildRequest("document-completions", completionsRequest);
        new Thread(new TaskRunnable(14, request, new CompletionDownloadHandler(this))).start();
    }

    private static Request buildRequest(String endPoint, FMSWebserviceRequest body) {
        Uri uri = Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, endPoint);
        Request.Builder builder = TPServiceClient.newJsonRequest(uri);
        TPEnvironment environment = new TPEnvironment(AccountManager.getInstance().session.identifier);
        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
        payload.request = body;
        String json = new Gson().toJson(payload);
        builder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        return builder.build();
    }

    private static boolean isOnline() {
        return StreamUtils.isConnected();
    }

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences(kPreferences, 0);
    }
}
