/*
 * Runs one of many small jobs chosen by the integer kind, casting the two untyped operands first
 * and second to whatever that kind expects. Kinds 6 to 21 each send an OkHttp Request through the
 * application's shared client and block until the reply arrives. They read the whole body, usually
 * parse it with Gson or JSONObject, and pass the outcome to a callback: directly, through
 * runOnUiThread, or through a Handler held by a LibraryManager. The other kinds forward to a
 * method on an operand, covering navigation, fonts, intents, a lock, a Firebase token, a bitmap
 * display and a feedback screen. A caller must pair each kind with operands of the matching types,
 * because a mismatch only shows up when run() executes, as a ClassCastException.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.activity.ActivityHolder;
import app.common.CancellableThread;
import dispatch.TaskRunner;
import app.dispatch2.LibraryManager;
import app.dispatch2.ResultDispatchTask;
import app.notification.NotificationPayload;
import app.pdfpreview.PageViewRunnable;
import app.pdfpreview.PdfPageView;
import app.ui.NavigationControllerFragment;
import androidx.core.content.res.ResourcesCompat;
import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.zalnolin.touchpoint.model.CategoryFetchTask;
import com.zalnolin.touchpoint.model.CompletionDownloadHandler;
import com.zalnolin.touchpoint.model.CompletionUploadTask;
import com.zalnolin.touchpoint.model.ListenerNotifyTask;
import com.zalnolin.touchpoint.model.LikesCallback;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.actionbar.ActionCallbacks;
import com.zalnolin.touchpoint.model.actionbar.ActionItem;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.zalnolin.touchpoint.model.actionbar.TPLocationsSearchItem;
import com.zalnolin.touchpoint.net.TPActivateCodeResponsePayload;
import com.zalnolin.touchpoint.net.TPAuthIdsResponsePayload;
import com.zalnolin.touchpoint.net.TPConfirmDeleteAccountResponsePayload;
import com.zalnolin.touchpoint.net.TPDeleteAccountResponsePayload;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponsePayload;
import com.zalnolin.touchpoint.net.TPLoginLinkResponse;
import com.zalnolin.touchpoint.net.TPLoginLinkResponsePayload;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;
import com.google.firebase.messaging.FirebaseMessaging;

import contacts.LocationInfo;
import f.LockHandle;
import com.google.firebase.messaging.EnhancedIntentService;
import java.util.concurrent.Callable;
import listeners.AuthIdsListener;
import i1.ResultHandler;
import listeners.AccessTokenListener;
import com.google.gson.Gson;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import okhttp3.Request;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import app.assets.AssetReference;
import events.EventBus;
import events.NotificationEvent;
import C.ActivityTask;

/**
 * Every field is final and set once in a constructor, so an instance describes exactly one job and
 * can be posted to any executor or Handler as a plain Runnable.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 have their own cases, and any other value,
     * including a negative one, is taken by the default branch.
     */
    public final int kind;
    /**
     * Holds the primary operand. For the network kinds this is always the okhttp3 Request to
     * execute.
     */
    public final Object first;
    /**
     * Holds the target or callback for the job. Its required type depends entirely on kind.
     */
    public final Object second;

    /**
     * Stores the operands unchecked; nothing is validated until run() casts them.
     */
    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Copies the fields into locals so each case can cast them under a short name.
        final Object a = first;
        final Object b = second;

        switch (kind) {
            // Although it is written first, this branch runs only when kind matches none of the
            // numbered cases. It expects the main activity in a and the category to show in b.
            default: {
                TPMainActivity activity = (TPMainActivity)a;

                // When the activity has no library fragment, the whole branch does nothing and the
                // category is not shown.
                LibraryFragment2 content = activity.findLibraryFragment();
                if (content != null) {
                    NavigationControllerFragment nav = activity.splitController.primaryController;
                    // The contains check guards the loop: if content were not in the primary
                    // stack, it could never become the top, and popping would go on past the
                    // bottom of the stack.
                    if (nav.fragmentStack.contains(content)) {
                        // Pops until content is the top fragment. With the stack holding content
                        // under two other fragments, two pops leave content on top.
                        while (nav.getTopFragment() != content) {
                            nav.popFragment(false);
                        }
                    }

                    // Runs whether or not content was in the primary stack, so the category is
                    // shown even when no popping happened.
                    content.showCategory((TPCategory)b);
                }
                break;
            }
            case 0:
                ((LoadingFragment)a).waitAndProceed();
                if (b != null) {
                    ((Runnable)b).run();
                }
                break;
            case 1:
                ((ActionItem)a).open((TPMainActivity)b, false);
                break;
            case 2:
                TPDefaultLocationItem.runSaveDefaultLocation((LocationInfo)a, (ActionCallbacks)b);
                break;
            case 3:
                TPDefaultLocationItem.runShowDetailsStoreLocator((TPDefaultLocationItem)a, (TPMainActivity)b);
                break;
            case 4:
                TPLocationsSearchItem.runLoadLocationsFromFile((TPLocationsSearchItem)a, (String)b);
                break;
            case 5:
                TPLocationsSearchItem.runShowInitialStoreLocator((TPLocationsSearchItem)a, (TPMainActivity)b);
                break;
            case 6: {
                Request request = (Request)a;
                CompletionUploadTask task = (CompletionUploadTask)b;

                try {
                    // execute() is synchronous and blocks this thread. An IOException from it, or
                    // any later parse error, goes to the catch below.
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    // try-with-resources closes the body even if string() throws. The body is read
                    // before the status is checked, so error replies are parsed too.
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }

                    Gson serializer = new Gson();
                    // Both successful and failing HTTP statuses are parsed as the common payload.
                    // A 2xx reply still needs payload.success before the upload is applied.
                    if (response.isSuccessful()) {
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        // An empty body makes Gson return null, so this field access throws and
                        // the failure is reported through the catch instead.
                        if (payload.success) {
                            // The try also covers apply(), so an exception thrown inside it is
                            // reported below as a communication failure.
                            task.apply();
                        } else {
                            task.onUploadFailed(payload);
                        }
                    } else {
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        task.onUploadFailed(payload);
                    }
                } catch (Exception e) {
                    // Builds the same fixed internal-error payload used by several other kinds, so
                    // callbacks always receive a payload object with an error set.
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";

                    task.onUploadFailed(payload);
                }
                break;
            }
            case 7: {
                Request request = (Request)a;
                ResponseHandler callback = (ResponseHandler)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }

                    Gson serializer = new Gson();
                    if (response.isSuccessful()) {
                        TPLoginLinkResponsePayload payload = (TPLoginLinkResponsePayload)serializer.fromJson(responseText, TPLoginLinkResponsePayload.class);
                        if (payload.success) {
                            TPLoginLinkResponse response0 = payload.response;

                            // On success the sign-in fragment is updated directly; every failure
                            // path goes through handleResponse instead.
                            AccountSignInFragment fragment = callback.libraryFragment;
                            fragment.hideProgress();

                            fragment.subjectTemplate = response0.subject;
                            // Stores the subject from the server response before moving the
                            // fragment to step 3.
                            fragment.navigateToStep(3);

                            // getActivity() returns null once the fragment is detached, and in
                            // that case the pending action is not copied to the activity.
                            TPMainActivity activity2 = (TPMainActivity)fragment.getActivity();
                            if (activity2 != null) {
                                activity2.pendingAction = fragment.pendingAction;
                            }
                        } else {
                            callback.handleResponse(payload);
                        }
                    } else {
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        callback.handleResponse(payload);
                    }
                } catch (Exception e) {
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";

                    callback.handleResponse(payload);
                }
                break;
            }
            case 8: {
                final Request request = (Request)a;
                FragmentViews views = (FragmentViews)b;

                ActionsFragment fragment = views.fragment;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    // A non-2xx reply shows the server's error alert and returns, which skips the
                    // generic alert at the end of this case.
                    if (!response.isSuccessful()) {
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        TPMainActivity activity = (TPMainActivity)fragment.getActivity();
                        if (activity != null) {
                            // The alert is shown through runOnUiThread because this code runs on
                            // the thread that made the blocking call.
                            activity.runOnUiThread(new AlertRunnable(activity, payload, 0));
                        }

                        return;
                    }
                    TPDeleteAccountResponsePayload payload = (TPDeleteAccountResponsePayload)serializer.fromJson(responseText, TPDeleteAccountResponsePayload.class);
                    // A 2xx reply whose payload has success false does not return here. It falls
                    // through to the generic internal-error alert below, so the server's own error
                    // text is not shown.
                    if (payload.success) {
                        // TaskRunner is a separate class from this one, so its kind 23 is not case
                        // 23 of this switch.
                        fragment.runOnUiThread(new TaskRunner(23, views.rootView, views.layout));

                        return;
                    }
                } catch (Exception e) {
                }

                // Reached after any exception or after a 2xx reply whose payload reports failure.
                // Both show the same internal-error alert, with the same third argument, 0, used
                // above.
                FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                payload.success = false;
                payload.error = new FMSWebserviceCommonResponsePayload.Error();
                payload.error.type = "internal-error";
                payload.error.description = "An error occurred during communication";
                payload.error.details = "An error occurred during communication";

                // The activity may already be gone; without it no alert is shown.
                TPMainActivity activity = (TPMainActivity)fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new AlertRunnable(activity, payload, 0));
                }
                break;
            }
            case 9: {
                Request request = (Request)a;
                AssetReference callback = (AssetReference)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();

                    // Reads the status and success flag before the body, because the failing path
                    // below never reads the body.
                    int statusCode = response.code();
                    boolean success = response.isSuccessful();

                    if (!success) {
                        if (statusCode == 401) {
                            // A 401 reply broadcasts a notification event on the default EventBus,
                            // so listeners elsewhere can react to the rejected identifier request.
                            EventBus.getDefault().post(new NotificationEvent("indexIdentifierReturned401", null, null, 11, false));
                        }

                        // The unread response is closed explicitly, while the success path closes
                        // it through the body's try-with-resources. The break leaves the switch
                        // without posting any CategoryFetchTask.
                        response.close();
                        break;
                    }

                    String text;
                    try (ResponseBody body = response.body()) {
                        text = body.string();
                    }

                    JSONObject json = new JSONObject(text);
                    // optBoolean returns false when the key is missing, so a reply without a
                    // success field is treated as a failure.
                    if (!json.optBoolean("success")) {
                        if (statusCode == 401) {
                            EventBus.getDefault().post(new NotificationEvent("indexIdentifierReturned401", null, null, 11, false));
                        }

                        break;
                    }

                    // A missing response object or identifier throws JSONException, which the
                    // empty catch swallows, and then no task is posted.
                    json = json.getJSONObject("response");
                    final String identifier = json.getString("identifier");

                    // The reference's value holds the CachedIndexThread, whose owner supplies both
                    // the library to compare against and the handler to post to.
                    final CachedIndexThread thread = (CachedIndexThread)callback.value;
                    LibraryManager holder = thread.owner;

                    // A server identifier that differs from the stored library title posts mode 0,
                    // and an equal one posts mode 1. A null title never matches, so it also gives
                    // mode 0.
                    if (!identifier.equals(((TPAppData)holder.library).title)) {
                        // Results are delivered only through the owner's handler. With no handler,
                        // the fetched identifier is dropped.
                        Handler handler = (Handler)holder.handler;
                        if (handler != null) {
                            handler.post(new CategoryFetchTask(callback, 0));
                        }
                    } else {
                        Handler handler = (Handler)holder.handler;
                        if (handler != null) {
                            handler.post(new CategoryFetchTask(callback, 1));
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 10: {
                Request request = (Request)a;
                FragmentHostPair callback = (FragmentHostPair)b;

                Activity activity = callback.fragmentActivity;
                AccountSignInFragment fragment = callback.libraryFragment;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    // The body is parsed as the common payload whatever the status, and success
                    // requires both a 2xx status and payload.success.
                    FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                    if (response.isSuccessful() && payload.success) {
                        // hideProgress is called on every path of this case before the outcome is
                        // posted to the UI thread.
                        fragment.hideProgress();

                        activity.runOnUiThread(new ActivityTask(27, activity));
                    } else {
                        fragment.hideProgress();
                        // This TaskRunner is the separate dispatch class, so its kind 21 does not
                        // refer to verifyIdentifier in this class.
                        activity.runOnUiThread(new TaskRunner(21, activity, payload));
                    }
                } catch (Exception e) {
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";

                    fragment.hideProgress();

                    activity.runOnUiThread(new TaskRunner(21, activity, payload));
                }
                break;
            }
            case 11: {
                Request request = (Request)a;
                NotificationPayload disposable = (NotificationPayload)b;
                // The notification payload carries the AssetReference needed to find the handler
                // for failure reports.
                AssetReference callback = (AssetReference)disposable.payload;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String text;
                    try (ResponseBody body = response.body()) {
                        text = body.string();
                    }
                    JSONObject json = new JSONObject(text);
                    // Only the JSON success flag is checked; the HTTP status is never read in this
                    // case.
                    if (json.optBoolean("success")) {
                        // An exception thrown while saving categories is also caught below, so it
                        // ends in the same failure notification.
                        disposable.saveCategories(json.getJSONObject("response"));
                    } else {
                        // The failure notice is posted to the owner's handler with mode 1; without
                        // a handler nothing is reported.
                        CachedIndexThread thread = (CachedIndexThread)callback.value;
                        Handler handler = (Handler)thread.owner.handler;
                        if (handler != null) {
                            handler.post(new ListenerNotifyTask(disposable, 1));
                        }
                    }
                } catch (Exception e) {
                    CachedIndexThread thread = (CachedIndexThread)callback.value;
                    Handler handler = (Handler)thread.owner.handler;
                    if (handler != null) {
                        handler.post(new ListenerNotifyTask(disposable, 1));
                    }
                }
                break;
            }
            case 12: {
                Request request = (Request)a;
                LikesCallback callback = (LikesCallback)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String text;
                    try (ResponseBody body = response.body()) {
                        text = body.string();
                    }
                    JSONObject json = new JSONObject(text);
                    // Likes are applied only when success is true. Every failure, including
                    // network errors, is silent.
                    if (json.optBoolean("success")) {
                        callback.applyLikes(json);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 13: {
                Request request = (Request)a;
                AuthIdsListener callback = (AuthIdsListener)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    // An empty body gives a null payload, and the NullPointerException that
                    // follows is swallowed like every other failure here.
                    TPAuthIdsResponsePayload payload = (TPAuthIdsResponsePayload)serializer.fromJson(responseText, TPAuthIdsResponsePayload.class);
                    if (payload.success) {
                        // The callback is only told about success; no failure callback exists for
                        // this kind.
                        callback.onIdentifiersReceived(payload.response.authids);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 14: {
                Request request = (Request)a;
                CompletionDownloadHandler handler = (CompletionDownloadHandler)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    // A 2xx reply is parsed as the completions payload, and its success flag picks
                    // between onDownloaded and onDownloadFailed.
                    if (response.isSuccessful()) {
                        TPDocumentCompletionsResponsePayload payload = (TPDocumentCompletionsResponsePayload)serializer.fromJson(responseText, TPDocumentCompletionsResponsePayload.class);
                        if (payload.success) {
                            handler.onDownloaded(payload.response);
                        } else {
                            handler.onDownloadFailed(payload);
                        }
                    } else {
                        // 304: nothing changed since the last download
                        if (response.code() == 304) {
                            return;
                        }

                        // Any other non-2xx status is reported with the server's error payload.
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        handler.onDownloadFailed(payload);
                    }
                } catch (Exception e) {
                    // Network and parse errors reach the download handler as the fixed
                    // internal-error payload.
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";

                    handler.onDownloadFailed(payload);
                }
                break;
            }
            case 15: {
                Request request = (Request)a;
                ResultHandler callback = (ResultHandler)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String text;
                    try (ResponseBody body = response.body()) {
                        text = body.string();
                    }
                    // Any HTTP status whose body is JSON with success true counts as success,
                    // because the status itself is never checked.
                    JSONObject json = new JSONObject(text);
                    if (json.optBoolean("success")) {
                        callback.onSuccess();
                    } else {
                        callback.onError("Unexpected server response");
                    }
                } catch (Exception e) {
                    // The error text comes from the exception and can be null for exceptions built
                    // without a message.
                    callback.onError(e.getMessage());
                }

                break;

            }
            case 16: {
                Request request = (Request)a;
                CodeCallback callback = (CodeCallback)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String text;
                    try (ResponseBody body = response.body()) {
                        text = body.string();
                    }

                    // the code is the first four characters of the response
                    String code = "0000";
                    // A body of "12345" yields "1234", while a body shorter than four characters,
                    // such as "12", yields "0000". The HTTP status is not checked.
                    if (text.length() >= 4) {
                        code = text.substring(0, 4);
                    }

                    // Only an exception reaches onFailure. Every completed reply, whatever its
                    // status, goes to onCodeReceived.
                    callback.onCodeReceived(code);

                } catch (Exception e) {
                    ((Runnable)callback.onFailure).run();
                }
                break;
            }
            case 17: {
                Request request = (Request)a;
                AccessTokenListener callback = (AccessTokenListener)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    // The body is read and parsed only for a 2xx reply; otherwise the response is
                    // closed unread and onFailure runs.
                    if (response.isSuccessful()) {
                        String text;
                        try (ResponseBody body = response.body()) {
                            text = body.string();
                        }
                        // The parsed object is passed on without any success check. An exception
                        // thrown by onResponse itself also leads to onFailure in the catch.
                        TPWildApricotResponse response1 = (TPWildApricotResponse)(new Gson()).fromJson(text, TPWildApricotResponse.class);
                        callback.onResponse(response1);
                    } else {
                        response.close();
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
                break;
            }
            case 18: {
                Request request = (Request)a;
                TPMainActivity activity = (TPMainActivity)b;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    if (response.isSuccessful()) {
                        // A 2xx reply is parsed as the activation payload. Success posts the
                        // activity task with mode 7, and a reported failure shows alert kind 1.
                        TPActivateCodeResponsePayload payload = (TPActivateCodeResponsePayload)serializer.fromJson(responseText, TPActivateCodeResponsePayload.class);
                        if (payload.success) {
                            activity.runOnUiThread(new MainActivityTask(activity, 7));
                        } else {
                            activity.runOnUiThread(new AlertRunnable(activity, payload, 1));
                        }
                    } else {
                        // Non-2xx replies show the server's error in the same alert kind 1.
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        activity.runOnUiThread(new AlertRunnable(activity, payload, 1));
                    }
                } catch (Exception e) {
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    payload.error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error.type = "internal-error";
                    payload.error.description = "An error occurred during communication";
                    payload.error.details = "An error occurred during communication";
                    activity.runOnUiThread(new AlertRunnable(activity, payload, 1));
                }
                break;
            }
            case 19: {
                Request request = (Request)a;
                // The holder supplies the activity that receives both the result and any alert.
                TPMainActivity callback = ((ActivityHolder)b).activity;

                try {
                    Response response = Application.getInstance().getHttpClient().newCall(request).execute();
                    String responseText;
                    try (ResponseBody body = response.body()) {
                        responseText = body.string();
                    }
                    Gson serializer = new Gson();
                    if (response.isSuccessful()) {
                        TPConfirmDeleteAccountResponsePayload payload = (TPConfirmDeleteAccountResponsePayload)serializer.fromJson(responseText, TPConfirmDeleteAccountResponsePayload.class);
                        // Only a 2xx reply whose payload reports success posts mode 4 to the
                        // activity.
                        if (payload.success) {
                            callback.runOnUiThread(new MainActivityTask(callback, 4));

                            return;
                        }
                    } else {
                        // A non-2xx reply shows the server's own error and returns, skipping the
                        // generic alert.
                        FMSWebserviceCommonResponsePayload payload = (FMSWebserviceCommonResponsePayload)serializer.fromJson(responseText, FMSWebserviceCommonResponsePayload.class);
                        callback.runOnUiThread(new AlertRunnable(callback, payload, 2));

                        return;
                    }
                } catch (Exception e) {
                }

                // Reached after an exception or after a 2xx reply with success false. Both show
                // the generic internal-error alert of kind 2.
                FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                payload.success = false;
                payload.error = new FMSWebserviceCommonResponsePayload.Error();
                payload.error.type = "internal-error";
                payload.error.description = "An error occurred during communication";
                payload.error.details = "An error occurred during communication";

                callback.runOnUiThread(new AlertRunnable(callback, payload, 2));
                break;
            }
            case 20:
                // These cases delegate to private methods that read first and second themselves.
                this.loadDocument();
                break;
            case 21:
                this.verifyIdentifier();
                break;
            case 22:
                ((ResourcesCompat.FontCallback)a).onFontRetrieved((Typeface)b);
                break;
            case 23: {
                Runnable task = (Runnable)b;
                LockHandle lock = (LockHandle)a;

                // finally releases the lock even when the task throws; the exception then leaves
                // run() after the release.
                try {
                    task.run();
                } finally {
                    lock.release();
                }
                break;
            }
            case 24:
                this.showBitmap();
                break;
            case 25:
                ((EnhancedIntentService)a).handleIntent((Intent)b);
                break;
            case 26: {
                TaskCompletionSource callback = (TaskCompletionSource)b;
                FirebaseMessaging messaging = (FirebaseMessaging)a;

                // Any exception from the call goes to setException instead of escaping run().
                try {
                    // Tasks.await blocks until the token task completes and must not be called on
                    // the main application thread.
                    callback.setResult(Tasks.await(messaging.getToken()));
                } catch (Exception e) {
                    callback.setException(e);
                }
                break;
            }
            case 27:
                // Runs the Callable in first and completes the TaskCompletionSource in second.
                this.notifyResult();
                break;
            case 28:
                // Last case, so no break is needed.
                this.startFeedback();
        }
    }

    /**
     * Forwards the raw status code and body to the fragment on the UI thread with mode 3, leaving
     * the interpretation of the status to the receiver.
     */
    private void loadDocument() {
        final Request request = (Request)this.first;
        final TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment)this.second;

        try {
            Response response = Application.getInstance().getHttpClient().newCall(request).execute();
            String text;
            try (ResponseBody body = response.body()) {
                text = body.string();
            }
            fragment.runOnUiThread(new ResultDispatchTask(fragment, response.code(), text, 3));
        } catch (Exception e) {
            // A failure is only printed, and the fragment receives no result.
            e.printStackTrace();
        }
    }

    /**
     * Fetches a body and asks the bus's validator whether it matches the callback's identifier. A
     * match runs onSuccess, and any exception runs onFailure.
     */
    private void verifyIdentifier() {
        final Request request = (Request)this.first;
        final IdentifierRequest callback = (IdentifierRequest)this.second;
        final IdentifierCheck eventBus = (IdentifierCheck)callback.bus;

        try {
            Response response = Application.getInstance().getHttpClient().newCall(request).execute();
            String text;
            try (ResponseBody body = response.body()) {
                text = body.string();
            }

            // When validate returns false, neither onSuccess nor onFailure runs. The HTTP status
            // is not checked before validating.
            if (((IdentifierCheck.Validator)eventBus.validator).validate((String)callback.identifier, text)) {
                ((Runnable)eventBus.onSuccess).run();
            }
        } catch (Exception e) {
            ((Runnable)eventBus.onFailure).run();
        }
    }

    /**
     * Shows a rendered page bitmap in its view. All the calls are view operations, so this kind
     * has to run on the UI thread.
     */
    private void showBitmap() {
        PdfPageView view = (PdfPageView)this.first;
        Bitmap bmp = (Bitmap)this.second;

        // A cancelled job returns before any change, so the progress bar stays in place.
        if (CancellableThread.isCancelled()) {
            return;
        }

        view.removeView(view.progressBar);
        Log.v("PageView", " onPostExecute hg");
        // Clears the reference once the progress bar is removed from the layout, so the removed
        // view is not reached through it again.
        view.progressBar = null;
        if (bmp != null) {
            view.pageImage.setImageBitmap(bmp);
            // The new bitmap is both displayed and stored in the view's cache.
            view.bitmapCache.replaceBitmap(bmp);

            // Posts a follow-up of mode 3 on the page image, to run 300 ms after the bitmap is
            // set.
            view.pageImage.postDelayed(new PageViewRunnable(view, 3), 300L);

        }
        else {
            Log.v("PageView", "bmp null");
        }

        // Brings the annotation layer back in front of the page image when one exists.
        if (view.annotationLayer != null) {
            view.annotationLayer.bringToFront();
        }

        // Requests a redraw of the view on both paths, with or without a bitmap.
        view.invalidate();
    }

    /**
     * Runs the provider on the calling thread and completes the TaskCompletionSource with its
     * outcome. Only Exception subclasses are caught, so an Error propagates out of run().
     */
    private void notifyResult() {
        TaskCompletionSource callback = (TaskCompletionSource)this.second;
        Callable provider = (Callable)this.first;

        try {
            // An exception from call() and one from setResult both end in setException. setResult can
            // therefore be followed by setException.
            Object result = provider.call();
            callback.setResult(result);
        } catch (Exception e) {
            callback.setException(e);
        }

    }

    /**
     * Opens the feedback activity with the URI passed as the string extra "uri". A null URI fails
     * at toString().
     */
    private void startFeedback() {
        TPMainActivity activity = (TPMainActivity)this.first;
        Uri uri = (Uri)this.second;

        Intent intent = new Intent(activity, FMSPromptForFeedbackActivity.class);
        intent.putExtra("uri", (String)uri.toString());
        activity.startActivity(intent);
    }

    // the third argument is not used
    public TaskRunnable(Request request, Object target, Object extra, int kind) {
        // Here kind comes last, unlike in the other constructor, and request and target become
        // first and second.
        this.kind = kind;
        this.first = request;
        this.second = target;
    }
}
