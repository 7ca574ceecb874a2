/*
 * Runs one of twenty-five numbered actions, or a default, picked by the integer kind given at
 * construction, against one target object whose type depends on that kind. Callers build an
 * instance and hand it to whatever executes Runnables; for example, RefreshTimerTask posts kind 0
 * to the UI thread. run then casts the target and performs that single action. The actions touch
 * search and terms fragments, preference storage, a PDF renderer, camera session state and pending
 * request queues.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.content.SharedPreferences;
import android.graphics.pdf.PdfRenderer;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.google.android.gms.internal.measurement.g1_2;

import cameracore.CaptureCoordinator;
import cameracore.Dispatcher;
import cameracore.PendingCapture;
import capture.SessionHolder;
import compat.CameraPriorityCallback;
import events.RefreshScheduler;
import futures.CancelToken;
import java.util.concurrent.Future;
import handles.Handle;
import app.helpers.MessageDialogs;
import app.util.AppLog;
import androidx.core.util.Preconditions;
import app.util.MediaTypes;
import okhttp3.RequestBody;
import app.util.StreamUtils;
import holders.Holder;
import com.google.gson.Gson;
import app.locations.StoreLocatorFragment;
import okhttp3.Request;
import services.PreferencesQueue;
import pdfcore.PdfCore;
import runtime.CameraSession;
import runtime.CameraStates;
import runtime.CloseRequest;
import runtime.Listener;
import runtime.PendingQueue;
import runtime.StateWatcher;
import account.AccountManager;
import auth.UserSession;
import services.IntentWrapper;
import session.AppSession;
import app.assets.AssetReference;
import wrappers.ActivityHolder;
import wrappers.ServiceHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The kind chooses the action, and the target must be the type that case casts to, or run throws
 * ClassCastException. Kinds above 24 or negative cancel the target as a Future.
 */
public final class DeferredTask implements Runnable {

    /**
     * Fixed at construction, so an instance always performs the same action each time it runs.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its required type differs per kind, such as a
     * SearchFragment for 1 or a CameraSession for 12.
     */
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {

        switch (kind) {
            // The target is the RefreshTimerTask that posted this, and its owning
            // PdfViewerFragment hides its toolbar.
            case 0:
                ((RefreshTimerTask) target).owner.hideToolbar();
                return;
            case 1:
                // Switches the search screen back to recent terms: the result, message and
                // no-results views are hidden and the suggestion list is refilled.
                SearchFragment fragment = (SearchFragment) target;
                fragment.noResultsLayout.setVisibility(View.GONE);
                fragment.messageLayout.setVisibility(View.GONE);
                fragment.resultsList.setVisibility(View.GONE);
                fragment.recentTermsLayout.setVisibility(View.VISIBLE);
                // The adapter is cleared before refilling so repeated runs don't stack duplicate
                // terms.
                SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) fragment.recentTermsList.getAdapter();
                adapter.clear();
                // loadPreviousSearchTerms must run before the copy below, since
                // previousSearchTerms is read right after it.
                fragment.loadPreviousSearchTerms();
                ArrayList terms = new ArrayList(fragment.previousSearchTerms);
                adapter.addAll(terms);
                adapter.notifyDataSetChanged();
                return;
            case 2:
                // Records the accepted terms version under the app id only when the arguments
                // exist and carry a non-empty newVersion; otherwise nothing is stored.
                BaseBundle bundle = ((TermsOfServiceFragment) target).getArguments();
                if (bundle != null) {
                    String version = bundle.getString("newVersion");
                    if (!TextUtils.isEmpty(version)) {
                        AppLog.savePreference(Application.getInstance().getAppId(), "versionOfLastTermsOfService", version);
                        return;
                    }
                }
                return;
            case 3:
                ((VideoPlaybackFragment) target).release();
                return;
            case 4:
                // Builds a JSON POST to the index-identifier path under the session base URI and
                // sends it on a new thread, with the cached index thread wrapped as the callback
                // target.
                CachedIndexThread indexThread = (CachedIndexThread) target;
                AssetReference callback = new AssetReference(25, indexThread);
                // When StreamUtils.isAvailable returns false, no request is sent at all.
                if (StreamUtils.isAvailable()) {
                    Request.Builder builder = TPServiceClient.newJsonRequest(Uri.withAppendedPath((Uri) AppSession.getInstance().baseUri, "index-identifier"));
                    TPEnvironment environment = new TPEnvironment((String) ((UserSession) AccountManager.getInstance().session).identifier);
                    FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                    payload.request = new FMSWebserviceRequest();
                    // The payload carries an environment built from the current user identifier
                    // and a freshly constructed request, serialized by Gson into the body.
                    String json = (new Gson()).toJson(payload);
                    builder.post(RequestBody.create(json, MediaTypes.parse("application/json; charset=utf-8")));
                    Request indexRequest = builder.build();
                    (new Thread(new TaskRunnable(9, indexRequest, callback))).start();
                }

                // The initialized flag is cleared whether or not a request was started, without
                // waiting for its result.
                indexThread.owner.initialized = false;
                return;
            case 5:
                ((ActivityHolder) target).getClass();
                return;
            case 6:
                PdfCore manager = (PdfCore) target;
                manager.getClass();
                System.gc();

                // Closes in order: the open page first, then the renderer, then the file
                // descriptor, because PdfRenderer refuses to close while a page is still open.
                try {
                    PdfRenderer.Page page = manager.page;
                    if (page != null) {
                        page.close();
                        // Nulling the field keeps a later run from closing the same page twice.
                        manager.page = null;
                    }

                    manager.pdfRenderer.close();
                    ((ParcelFileDescriptor) manager.descriptor).close();
                    return;
                } catch (Exception e) {
                    Log.v("PDFRenderManager", "pdf core, destroy throw exception " + e.getMessage());
                    return;
                }
            case 7:
                PreferencesQueue queue = (PreferencesQueue) target;
                // Holds the deque's monitor while reading it, so code that locks the same deque
                // can't change it mid-iteration.
                synchronized ((ArrayDeque) queue.entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) queue.preferences).edit();
                    String key = (String) queue.name;
                    // Each entry is followed by the separator, so entries a and b with separator ,
                    // store "a,b," with the trailing one; an empty deque stores an empty string.
                    StringBuilder sb = new StringBuilder();
                    for (String next : (ArrayDeque<String>) queue.entries) {
                        sb.append(next);
                        sb.append((String) queue.separator);
                    }
                    // commit writes synchronously, still inside the lock.
                    editor.putString(key, sb.toString()).commit();
                }
                return;
            case 8:
                IntentWrapper wrapper = (IntentWrapper) target;
                // Gives up on an intent that took too long: it logs a warning and completes the
                // wrapper's task with a null result.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + wrapper.intent.getAction() + " finishing.");
                wrapper.completion.trySetResult(null);
                return;
            case 9:
                RefreshScheduler scheduler = (RefreshScheduler) this.target;
                scheduler.getClass();
                try {
                    // Blocks the running thread for 600000 ms, ten minutes, before refreshing, so
                    // this kind must not run on the UI thread; an interrupt ends the wait early
                    // and the refresh still happens.
                    Thread.sleep(600000L);
                } catch (InterruptedException e) {
                    // Ignore
                }
                ((TPMainActivity) scheduler.activity).refreshWildApricotSession();
                return;
            case 10:
                // The activity is reached through the holder's value and its S_3 field, and it
                // then shows the shopping cart load failure text.
                TPMainActivity activity = (TPMainActivity) ((g1_2) ((ServiceHolder) this.target).value).S_3;
                MessageDialogs.show(activity, null, activity.getString(R.string.shopping_cart_failed_to_load_message));
                return;
            case 11:
                ((StoreLocatorFragment) target).returnToHomepage();
                return;
            case 12:
                // Finishes an open, configure and close cycle: both pending flags are cleared
                // first, then the outcome depends on the state's ordinal.
                CameraSession cameraSession = (CameraSession) this.target;
                cameraSession.pendingOpen = false;
                cameraSession.pendingClose = false;
                cameraSession.log("OpenCameraConfigAndClose is done, state: ".concat(CameraStates.nameOf(cameraSession.state)), null);
                int num = CameraStates.ordinalOf(cameraSession.state);
                // Ordinals 1 and 4 complete the open and require an empty request queue, or
                // checkState throws IllegalStateException; ordinal 6 closes when errorCode is 0
                // and otherwise reports through errorHandler; every other ordinal is only logged.
                if (num == 1 || num == 4) {
                    Preconditions.checkState(cameraSession.pendingRequests.isEmpty(), null);
                    cameraSession.finishOpen();
                } else if (num != 6) {
                    cameraSession.log("OpenCameraConfigAndClose finished while in state: ".concat(CameraStates.nameOf(cameraSession.state)), null);
                } else {
                    int errorCode = cameraSession.errorCode;
                    if (errorCode != 0) {
                        cameraSession.log("OpenCameraConfigAndClose in error: ".concat(CameraSession.errorName(errorCode)), null);
                        cameraSession.errorHandler.onError();
                    } else {
                        cameraSession.close(false);
                    }
                }
                return;
            case 13:
                ((CameraDevice) target).close();
                return;
            case 14:
                CloseRequest closeRequest = (CloseRequest) target;
                // A cancelled request does nothing; otherwise the session must be in state 6 or 7,
                // and it either reopens or closes depending on shouldReopen.
                if (!closeRequest.cancelled) {
                    Preconditions.checkState(closeRequest.owner.session.state == 7 || closeRequest.owner.session.state == 6, null);
                    if (closeRequest.owner.shouldReopen()) {
                        closeRequest.owner.session.reopen(true);
                    } else {
                        closeRequest.owner.session.close(true);
                    }
                }
                return;
            case 15:
                PendingQueue pendingQueue = (PendingQueue) target;
                synchronized (pendingQueue.lock) {
                    // An empty queue is skipped; otherwise flush runs under the lock, and the
                    // finally clears pending even when flush throws, so a failed batch isn't
                    // flushed again on the next run.
                    if (!pendingQueue.pending.isEmpty()) {
                        try {
                            pendingQueue.flush(pendingQueue.pending);
                        } finally {
                            pendingQueue.pending.clear();
                        }
                    }
                }
                return;
            case 16:
                // Listeners run in the set's insertion order, and each is passed itself as the
                // argument to dispatch.
                for (Listener listener : ((LinkedHashSet<Listener>) target)) {
                    listener.getClass();
                    listener.dispatch(listener);
                }
                return;
            case 17:
                ((CameraPriorityCallback) this.target).callback.onCameraAccessPrioritiesChanged();
                return;
            case 18:
                SessionHolder sessionHolder = (SessionHolder) this.target;
                // Cancels any outstanding token and nulls the field, so a second run finds nothing
                // to cancel.
                CancelToken token = sessionHolder.pending;
                if (token != null) {
                    token.cancel(null);
                    sessionHolder.pending = null;
                }
                return;
            case 19:
                final CaptureCoordinator coordinator = (CaptureCoordinator) this.target;
                // Under the coordinator lock the latest request is dropped, and any pending
                // capture is taken and cleared before submit, so it is submitted only once.
                synchronized (coordinator.lock) {
                    coordinator.latestRequest = null;
                    PendingCapture capture = coordinator.pendingRequest;
                    if (capture != null) {
                        coordinator.pendingRequest = null;
                        coordinator.submit(capture);
                    }
                }
                return;
            case 20:
                ((Dispatcher) this.target).flush();
                return;
            case 21:
                ((Handle) ((Holder) this.target).handle).getClass();
                return;
            case 22:
                ((Runnable) this.target).run();
                return;
            case 23:
                StateWatcher watcher = (StateWatcher) this.target;
                // Closes the session only when its state is 4; any other state is left alone.
                if (watcher.session.state == 4) {
                    watcher.session.close(false);
                }
                return;
            case 24:
                ServiceHolder serviceHolder = (ServiceHolder) this.target;
                // Retries only from state 9.
                if (((CameraSession) serviceHolder.value).state == 9) {
                    ((CameraSession) serviceHolder.value).retry();
                    return;
                }
                return;
            default:
                ((Future) this.target).cancel(true);
                return;
        }
    }
}
