package app.tasks;


import com.tornetec.tp.dakotashy.R;
import app.session.EntryHandler;
import app.session.SessionController;

import app.emoji.EmojiConfig;

import app.preview.CallbackRegistry;
import app.preview.SurfaceCallback;
import app.viewfinder.SurfaceRenderer;

import app.common.FileLogger;
import app.util.DownloadEntry;
import app.util.ErrorCallback;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.BaseActivity;

import app.helpers.EmojiFonts;
import app.helpers.EmojiLoadCallback;
import app.helpers.HashUtil;
import app.helpers.MessageDialogs;
import app.util.AppLog;
import app.util.StorageDirs;

import downloads.DownloadQueue;
import com.google.firebase.messaging.EnhancedIntentService;
import account.AccountManager;
import auth.UserSession;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.AvailabilityMonitor;
import okhttp3.Request;

import app.capture.CaptureSpec;
import surface.SurfaceRequest;

import app.transport.ScheduleCallback;
import app.transport.TransportEvent;
import app.events.EventRecord;
import app.transport.backend.TransportBackend;
import app.transport.cct.DecoratingBackend;

import app.common.CallbackHolder;

import app.capture.CaptureController;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import app.billing.BillingFlowParams;
import billing.BillingResults;
import app.billing.OfferDetails;
import app.billing.ProductDetails;
import app.billing.ProductDetailsParams;
import app.billing.update.UpdateParams;

import app.util.ArrayImmutableList;
import app.util.ImmutableListBase;

import contacts.LocationInfo;

import app.dispatch.MultiCallback;

import app.activity.FieldTextWatcher;
import app.activity.TaskRunnable;

import app.categories.CategoryAdapter;
import app.categories.CategoryViewHolder;

import listeners.AuthListener;
import app.services.BillingLauncher;

import app.auth.AuthRequestContext;


import com.google.android.gms.tasks.TaskCompletionSource;

import app.camera2.SessionStateCallback;

import app.availability.AvailabilityCallback;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.ActivityActionCallback;
import com.zalnolin.touchpoint.fragments.DialogActionListener;
import com.zalnolin.touchpoint.fragments.FragmentActionRunnable;
import com.zalnolin.touchpoint.fragments.FragmentLoadTask;
import com.zalnolin.touchpoint.fragments.KnowledgeLibraryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.PrintAndPageListener;
import com.zalnolin.touchpoint.fragments.LoadingFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.AssetDownload;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPAuthenticationResponsePayload;
import com.google.android.gms.internal.measurement.g1_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.ImageView;

/**
 * One Runnable type serves many unrelated jobs. The kind field picks the branch, and the three
 * Object slots are cast differently in each branch. The objects stored must match the casts of
 * that kind, or run() fails with ClassCastException. Any Throwable from a branch is rethrown
 * unchanged, checked exceptions included.
 */
public final class BackgroundTask implements Runnable {

    // Selects which action run() performs with the three stored arguments.
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    // Told of the outcome of kind 0: null once the event is stored, else the error.
    public ScheduleCallback callback;

    public BackgroundTask(EventScheduler scheduler, EventRecord target, ScheduleCallback callback, TransportEvent event) {
        this.kind = 0;
        this.first = scheduler;
        this.second = target;
        this.third = event;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    // The backend is looked up by the target's name. An unregistered name is
                    // logged and the event is dropped. Any exception, including a backend of
                    // another type failing the cast below, is logged and handed to the callback.
                    EventRecord target = (EventRecord) second;
                    String backendName = target.backendName;
                    TransportEvent event = (TransportEvent) third;
                    EventScheduler scheduler = (EventScheduler) first;
                    Logger logger = EventScheduler.LOGGER;
                    try {
                        TransportBackend backend = scheduler.backendRegistry.get(backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(message);
                            callback.onSchedule(new IllegalArgumentException(message));
                        } else {
                            TransportEvent decorated = ((DecoratingBackend) backend).decorate(event);
                            Transport guard = scheduler.guard;
                            // The event is decorated outside the critical section. Only the store
                            // write runs under the guard.
                            DeferredTask task = new DeferredTask(scheduler, target, decorated, 0);
                            guard.execute(task);
                            callback.onSchedule(null);
                        }
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                        callback.onSchedule(e);
                    }
                    return;
                }
                // The active flag is read when the task runs, not when it is created. Exactly one
                // of the two runnables is run.
                case 1:
                    if (((SessionController) first).active) {
                        ((Runnable) second).run();
                    } else {
                        ((Runnable) third).run();
                    }
                    return;
                case 2: {
                    // Only RuntimeException reaches the completer. An Error escapes to the outer
                    // catch and is rethrown, and the completer is left unresolved.
                    CaptureSpec config = (CaptureSpec) second;
                    Completer completer = (Completer) third;
                    SessionController controller = (SessionController) first;
                    try {
                        controller.requestProcessor.submit(config);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
                }
                case 3:
                    ((CallbackHolder) first).handleEntry((EntryHandler) second, (Map.Entry) third);
                    return;
                case 4: {
                    // Same contract as kind 2, but for the capture controller's request processor.
                    CaptureSpec config = (CaptureSpec) second;
                    Completer completer = (Completer) third;
                    CaptureController controller = (CaptureController) first;
                    try {
                        controller.requestProcessor.submit(config);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
                }
                case 5:
                    if (((CaptureController) first).active) {
                        ((Runnable) second).run();
                    } else {
                        ((Runnable) third).run();
                    }
                    return;
                case 6: {
                    // The previous request is cancelled before the new one is stored. The
                    // cancellation acts on the old request, not this one.
                    SurfaceCallback surfaceCallback = ((SurfaceRenderer) first).surfaceCallback;
                    surfaceCallback.cancelPreviousRequest();
                    boolean invalidate = surfaceCallback.invalidateRequested;
                    SurfaceRequest request = (SurfaceRequest) second;
                    // A pending invalidate consumes exactly one incoming request. That request is
                    // declined, and its cancellation completer is resolved with null. The flag is
                    // cleared so the next request goes through normally.
                    if (invalidate) {
                        surfaceCallback.invalidateRequested = false;
                        request.willNotProvideSurface();
                        request.cancellationCompleter.set(null);
                    } else {
                        // The request, release task, size and surfaceProvided flag are all set
                        // before tryToComplete runs. That call therefore sees only the new
                        // request's state.
                        surfaceCallback.surfaceRequest = request;
                        surfaceCallback.surfaceReleasedTask = (DeferredTask) third;
                        Size resolution = request.size;
                        surfaceCallback.targetSize = resolution;
                        surfaceCallback.surfaceProvided = false;
                        if (!surfaceCallback.tryToComplete()) {
                            androidx.camera.core.Logger.d("SurfaceViewImpl", "Wait for new Surface creation.");
                            // When no usable surface is ready yet, the holder is resized to the
                            // requested resolution and the request waits for the surface to be
                            // created. For example, a 1920x1080 request calls setFixedSize(1920,
                            // 1080).
                            surfaceCallback.preview.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                        }
                    }
                    return;
                }
                case 7: {
                    // execute() blocks this thread until the response arrives. The whole download,
                    // including the file copies, runs on the same thread.
                    Request request = (Request) second;
                    String url = request.url().toString();
                    DownloadQueue manager = (DownloadQueue) first;
                    SQLiteDatabase database = (SQLiteDatabase) manager.database;
                    HashMap listeners = (HashMap) manager.listeners;
                    try (Response response = manager.httpClient.newCall(request).execute()) {
                        boolean successful = response.isSuccessful();
                        int code = response.code();
                        if (successful) {
                            File etagFile;
                            // The ETag file lives in the cache dir, named from a prefix plus a
                            // hash of the source URL. It is deleted only after the whole body is
                            // written. A file that is still there means the body did not finish.
                            String etag = response.header("ETag");
                            if (etag != null) {
                                FileLogger.debug("Got an eTag of ".concat(etag));
                                String prefix = "FMSDownloadManager_" + HashUtil.hash(url);
                                File cacheDir = StorageDirs.cacheDir();
                                String etagName = prefix + ".etag";
                                etagFile = new File(cacheDir, etagName);
                                StorageDirs.writeString(etag, etagFile);
                            } else {
                                etagFile = null;
                            }
                            ResponseBody body = response.body();
                            InputStream bodyStream = body.source().inputStream();
                            BufferedInputStream input = new BufferedInputStream(bodyStream);
                            // 206 means the server resumed a partial download, so append to the existing file
                            boolean partial = code == 206;
                            File partFile = (File) third;
                            long written;
                            if (partial) {
                                FileLogger.debug("Ranged request was successful!");
                                // On a resume, the existing part file's length is both the
                                // progress starting point and part of the total. For example, 4000
                                // bytes on disk plus a body of 6000 gives total 10000, and the
                                // first progress call reports at least 4000.
                                written = partFile.length();
                            } else {
                                written = 0L;
                            }
                            long total = body.contentLength() + written;
                            // Append mode is on only for a 206. Any other success status
                            // overwrites the part file from byte zero.
                            FileOutputStream fileOutput = new FileOutputStream(partFile, partial);
                            BufferedOutputStream output = new BufferedOutputStream(fileOutput);
                            byte[] buffer = new byte[1024];
                            // The entry is looked up once, before any bytes are read. A listener
                            // added to this entry later still gets progress, because its list and
                            // size are read again on each chunk. A URL with no entry at this point
                            // gets no callbacks at all.
                            DownloadEntry entry = (DownloadEntry) listeners.get(url);
                            try {
                                while (true) {
                                    int read = input.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    written += (long) read;
                                    output.write(buffer, 0, read);
                                    // Flushing after every 1024-byte chunk keeps the part file's
                                    // length equal to the byte count already reported. A later resume
                                    // reads that length as its starting offset.
                                    output.flush();
                                    if (entry != null) {
                                        ArrayList entryListeners = entry.listeners;
                                        int size = entryListeners.size();
                                        for (int i = 0; i < size; i++) {
                                            ((AssetDownload) entryListeners.get(i)).reportProgress(written, total);
                                        }
                                    }
                                }
                            } finally {
                                input.close();
                                output.close();
                                bodyStream.close();
                                body.close();
                            }
                            if (etagFile != null) {
                                etagFile.delete();
                            }
                            String[] args = {url};
                            try (Cursor cursor = database.rawQuery("select distinct destinationURL from active_downloads where sourceURL = ?",
                                    args)) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        Uri destination = Uri.parse(cursor.getString(0));
                                        String scheme = destination.getScheme();
                                        if (scheme != null && scheme.equals("file")) {
                                            String path = destination.getPath();
                                            if (path != null) {
                                                File target = new File(path);
                                                // An existing destination is deleted first and its
                                                // parent directories are created. Each copy always
                                                // starts from a fresh file.
                                                if (target.exists()) {
                                                    target.delete();
                                                }
                                                File parentFile = target.getParentFile();
                                                if (parentFile != null) {
                                                    parentFile.mkdirs();
                                                    try (InputStream copyInput = new BufferedInputStream(new FileInputStream(partFile));
                                                         BufferedOutputStream copyOutput = new BufferedOutputStream(new FileOutputStream(target))) {
                                                        while (true) {
                                                            int read = copyInput.read(buffer);
                                                            if (read == -1) {
                                                                break;
                                                            }
                                                            copyOutput.write(buffer, 0, read);
                                                            copyOutput.flush();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } while (cursor.moveToNext());
                                }
                            }
                            // The part file and the active_downloads rows are removed only after
                            // every copy has succeeded. If a copy throws, both remain and the
                            // listeners get onError instead.
                            partFile.delete();
                            database.execSQL("delete from active_downloads where sourceURL = ?", args);
                            if (entry != null) {
                                ArrayList entryListeners = entry.listeners;
                                int size = entryListeners.size();
                                for (int i = 0; i < size; i++) {
                                    AssetDownload listener = (AssetDownload) entryListeners.get(i);
                                    Runnable onComplete = listener.callback;
                                    if (onComplete != null) {
                                        onComplete.run();
                                    }
                                }
                                entry.activeRequest = null;
                            }
                        } else {
                            // For a non-success status, only a log line is written. No listener is
                            // called, and activeRequest keeps its value.
                            FileLogger.error("Download failed for " + url + ": " + code);
                        }
                    } catch (Exception e) {
                        FileLogger.log("FMSDownloadManager:executeRequest threw an exception.", 1, e);
                        DownloadEntry entry = (DownloadEntry) listeners.get(url);
                        if (entry != null) {
                            ArrayList entryListeners = entry.listeners;
                            int size = entryListeners.size();
                            for (int i = 0; i < size; i++) {
                                ErrorCallback onError = ((AssetDownload) entryListeners.get(i)).listener;
                                if (onError != null) {
                                    onError.onError(e);
                                }
                            }
                            entry.activeRequest = null;
                        }
                    }
                    // This runs on every outcome, success, failure or exception. The queue always
                    // advances. The shared instance is created on demand if it does not exist yet.
                    if (DownloadQueue.instance == null) {
                        DownloadQueue.instance = new DownloadQueue(3);
                    }
                    DownloadQueue.instance.processNext();
                    return;
                }
                case 8: {
                    BaseActivity activity = (BaseActivity) first;
                    String title = (String) second;
                    String message = (String) third;
                    AlertDialog dialog = new AlertDialog(activity, title, message, AlertControllerStyle.FMSAlertControllerStyleAlert);
                    // A single default action with no handler, which only closes the dialog.
                    dialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleDefault, null));
                    dialog.show();
                    return;
                }
                case 9: {
                    androidx.emoji2.text.j_2 loader = (androidx.emoji2.text.j_2) first;
                    EmojiLoadCallback callback = (EmojiLoadCallback) second;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) third;
                    try {
                        // A null config means no font provider is available. It is turned into a
                        // failure so it takes the same path as other errors.
                        EmojiConfig config = EmojiFonts.createConfig(loader.a);
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        androidx.emoji2.text.p_2 metadataLoader = (androidx.emoji2.text.p_2) config.metadataLoader;
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = executor;
                        }
                        config.metadataLoader.a(new androidx.emoji2.text.i_2(callback, executor));
                    } catch (Throwable e) {
                        callback.onFailed(e);
                        executor.shutdown();
                    }
                    return;
                }
                // The progress bar is moved to its maximum before dismissal. The fragment's own
                // dialog is also dismissed when present.
                case 10: {
                    ProgressDialog progressDialog = (ProgressDialog) first;
                    progressDialog.setProgress(progressDialog.getMax());
                    progressDialog.dismiss();
                    PdfViewerFragment fragment = ((PrintAndPageListener) second).fragment;
                    Dialog dialog = fragment.pdfLoadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String path = StorageDirs.cacheDir().getAbsolutePath() + "/" + (String) ((CallbackHolder) third).first + ".pdf";
                    File file = new File(path);
                    // The PDF opens only if the cached file exists. A missing file closes the
                    // dialogs and shows nothing.
                    if (file.exists()) {
                        fragment.openPdf(file.getAbsolutePath());
                    }
                    return;
                }
                case 11: {
                    AccountSignInFragment fragment = (AccountSignInFragment) first;
                    fragment.hideProgress();
                    // The account fields are saved before the completion runs. Code in the
                    // completion sees the persisted values. The pending authentication is cleared
                    // first, so no second completion is started from it.
                    UserSession account = AccountManager.getInstance().session;
                    TPAuthenticationResponse response = (TPAuthenticationResponse) second;
                    account.firstName = response.firstname;
                    account.lastName = response.lastname;
                    account.email = response.email;
                    account.identifier = response.identifier;
                    account.method = ((TPAuthenticationRequest) third).method;
                    account.save();
                    fragment.wildApricotResponse = null;
                    Runnable completion = fragment.pendingAction;
                    if (completion != null) {
                        completion.run();
                    }
                    return;
                }
                case 12: {
                    androidx.fragment.app.Fragment fragment = (AccountSignInFragment) first;
                    String title = fragment.getString(R.string.errorDialogTitle);
                    String description = ((FMSWebserviceCommonResponsePayload) third).error.description;
                    androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) second;
                    AlertDialog dialog = new AlertDialog(activity, title, description, AlertControllerStyle.FMSAlertControllerStyleAlert);
                    // A cancel-style action with no handler. The body text is the server's error
                    // description.
                    dialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleCancel, null));
                    dialog.show();
                    return;
                }
                case 13: {
                    CallbackHolder holder = (CallbackHolder) first;
                    // Nothing is shown when H() returns null, and the login is not completed in
                    // this branch. Otherwise it completes only when the user taps the dialog
                    // action.
                    androidx.fragment.app.FragmentActivity activity = ((AccountSignInFragment) holder.third).getActivity();
                    if (activity != null) {
                        AlertDialog dialog = new AlertDialog(activity, "Guest Access",
                                "Welcome to Tools for Acute Care Surgery.\nYour guest access will expire in 48 hours.",
                                AlertControllerStyle.FMSAlertControllerStyleAlert);
                        TPAuthenticationRequest request = (TPAuthenticationRequest) second;
                        TPAuthenticationResponse response = (TPAuthenticationResponse) third;
                        DeferredTask task = new DeferredTask(holder, request, response, 11);
                        dialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleDefault, task));
                        dialog.show();
                    }
                    return;
                }
                case 14: {
                    TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) first;
                    Context context = (TPMainActivity) second;
                    String title = context.getResources().getString(R.string.set_preferred_location_title);
                    String messageFormat = context.getResources().getString(R.string.set_preferred_location_message);
                    LocationInfo location = (LocationInfo) third;
                    // The prompt text is the resource format filled with the location's name.
                    // Only the first action has a handler. The second action only closes the
                    // dialog.
                    String message = String.format(messageFormat, location.name);
                    AlertDialog dialog = new AlertDialog(context, title, message, AlertControllerStyle.FMSAlertControllerStyleAlert);
                    MultiCallback allowCallback = new MultiCallback(9, fragment, location);
                    dialog.addAction(new AlertAction(R.string.allow, AlertActionStyle.FMSAlertActionStyleDefault, allowCallback));
                    dialog.addAction(new AlertAction(R.string.dont_allow, AlertActionStyle.FMSAlertActionStyleDefault, null));
                    dialog.show();
                    return;
                }
                case 15:
                    ((TPEmbeddedDocumentFragment) first).requestLocationPermission(false, (String) second, (GeolocationPermissions.Callback) third);
                    return;
                case 16: {
                    LibraryFragment fragment = (LibraryFragment) first;
                    // The accepted terms version is saved before the reload is posted. The reload
                    // reads the new value.
                    AppLog.putString((String) second, "versionOfLastTermsOfService", (String) third);
                    fragment.runOnUiThread(new FragmentActionRunnable(fragment, 0));
                    return;
                }
                case 17: {
                    KnowledgeLibraryFragment fragment = (KnowledgeLibraryFragment) first;
                    // The save comes before the post, the same as kind 16.
                    AppLog.putString((String) second, "versionOfLastTermsOfService", (String) third);
                    fragment.runOnUiThread(new FragmentLoadTask(fragment, 2));
                    return;
                }
                case 18: {
                    String title = ((LoadingFragment) first).getString(R.string.errorDialogTitle);
                    String description = ((FMSWebserviceCommonResponsePayload) second).error.description;
                    TPMainActivity activity = (TPMainActivity) third;
                    AlertDialog dialog = new AlertDialog(activity, title, description, AlertControllerStyle.FMSAlertControllerStyleAlert);
                    ActivityActionCallback callback = new ActivityActionCallback(activity, 0);
                    // The cancel action runs the activity callback, so dismissing the alert also
                    // triggers it.
                    dialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleCancel, callback));
                    dialog.show();
                    return;
                }
                case 19: {
                    Request httpRequest = (Request) first;
                    AuthListener callback = (AuthListener) second;
                    TPAuthenticationRequest request = (TPAuthenticationRequest) third;
                    try {
                        Response response = Application.getInstance().getHttpClient().newCall(httpRequest).execute();
                        String json;
                        // The body is read in full and closed before parsing. A parse failure
                        // therefore never leaves the body open.
                        try (ResponseBody body = response.body()) {
                            json = body.string();
                        }
                        Gson serializer = new Gson();
                        // A non-success status is parsed as the common error payload and passed
                        // through. A success response with success=false, or any exception, ends
                        // in the generic internal-error payload below.
                        if (!response.isSuccessful()) {
                            callback.onAuthenticationFailed(request,
                                    (FMSWebserviceCommonResponsePayload) serializer.fromJson(json,
                                    FMSWebserviceCommonResponsePayload.class));
                            return;
                        }
                        TPAuthenticationResponsePayload payload = (TPAuthenticationResponsePayload) serializer.fromJson(json,
                                TPAuthenticationResponsePayload.class);
                        if (payload.success) {
                            callback.onAuthenticationSucceeded(request, payload.response);
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure falls through to the generic communication error below.
                    }
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error = error;
                    error.type = "internal-error";
                    error.description = "An error occurred during communication";
                    error.details = "An error occurred during communication";
                    callback.onAuthenticationFailed(request, payload);
                    return;
                }
                case 20: {
                    Request httpRequest = (Request) first;
                    AccountSignInFragment fragment = (AccountSignInFragment) ((AuthRequestContext) second).fragment;
                    TPAuthenticationRequest request = (TPAuthenticationRequest) third;
                    try {
                        Response response = Application.getInstance().getHttpClient().newCall(httpRequest).execute();
                        String json;
                        try (ResponseBody body = response.body()) {
                            json = body.string();
                        }
                        Gson serializer = new Gson();
                        if (!response.isSuccessful()) {
                            fragment.onAuthenticationFailed(request,
                                    (FMSWebserviceCommonResponsePayload) serializer.fromJson(json,
                                    FMSWebserviceCommonResponsePayload.class));
                            return;
                        }
                        // On success, the flow only moves the fragment to another step. The
                        // response payload is not kept.
                        if (((TPAuthenticationResponsePayload) serializer.fromJson(json, TPAuthenticationResponsePayload.class)).success) {
                            fragment.navigateToStep(6);
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure falls through to the generic communication error below.
                    }
                    FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                    payload.success = false;
                    FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                    payload.error = error;
                    error.type = "internal-error";
                    error.description = "An error occurred during communication";
                    error.details = "An error occurred during communication";
                    fragment.onAuthenticationFailed(request, payload);
                    return;
                }
                case 21: {
                    Request httpRequest = (Request) first;
                    AuthListener callback = (AuthListener) second;
                    TPAuthenticationRequest request = (TPAuthenticationRequest) third;
                    try {
                        Response response = Application.getInstance().getHttpClient().newCall(httpRequest).execute();
                        String json;
                        try (ResponseBody body = response.body()) {
                            json = body.string();
                        }
                        Gson serializer = new Gson();
                        // Unlike kinds 19 and 20, a success response with success=false is passed
                        // to the callback as the server's own payload. Only exceptions are logged
                        // and replaced by the generic payload.
                        if (response.isSuccessful()) {
                            TPAuthenticationResponsePayload payload = (TPAuthenticationResponsePayload) serializer.fromJson(json,
                                    TPAuthenticationResponsePayload.class);
                            if (payload.success) {
                                callback.onAuthenticationSucceeded(request, payload.response);
                            } else {
                                callback.onAuthenticationFailed(request, payload);
                            }
                        } else {
                            callback.onAuthenticationFailed(request,
                                    (FMSWebserviceCommonResponsePayload) serializer.fromJson(json,
                                    FMSWebserviceCommonResponsePayload.class));
                        }
                    } catch (Exception e) {
                        FileLogger.log("Authentication failed", 1, e);
                        FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
                        payload.success = false;
                        FMSWebserviceCommonResponsePayload.Error error = new FMSWebserviceCommonResponsePayload.Error();
                        payload.error = error;
                        error.type = "internal-error";
                        error.description = "An error occurred during communication";
                        error.details = "An error occurred during communication";
                        callback.onAuthenticationFailed(request, payload);
                    }
                    return;
                }
                case 22: {
                    Intent intent = (Intent) second;
                    TaskCompletionSource done = (TaskCompletionSource) third;
                    EnhancedIntentService handler = (EnhancedIntentService) first;
                    try {
                        // done.setResult(null) runs even when handleIntent throws. The exception still
                        // propagates after that.
                        handler.handleIntent(intent);
                    } finally {
                        done.setResult(null);
                    }
                    return;
                }
                case 23: {
                    BillingLauncher launcher = (BillingLauncher) first;
                    ProductDetailsParams.Builder paramsBuilder = new ProductDetailsParams.Builder();
                    ProductDetails productDetails = (ProductDetails) second;
                    paramsBuilder.productDetails = productDetails;
                    // The one-time offer token is set first. When subscription offers exist, the
                    // first offer's token replaces it and must not be empty. An empty offers list
                    // makes get(0) throw.
                    if (productDetails.getOneTimeOffer() != null) {
                        String offerToken = productDetails.getOneTimeOffer().offerToken;
                        if (offerToken != null) {
                            paramsBuilder.offerToken = offerToken;
                        }
                    }
                    List offers = productDetails.subscriptionOffers;
                    if (offers != null) {
                        String offerToken = ((OfferDetails) offers.get(0)).offerToken;
                        if (TextUtils.isEmpty(offerToken)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        paramsBuilder.offerToken = offerToken;
                    }
                    if (paramsBuilder.productDetails == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    ImmutableListBase paramsList = new ArrayImmutableList(new Object[]{new ProductDetailsParams(paramsBuilder)}, 1);
                    ArrayList list = new ArrayList<>(paramsList);
                    boolean empty = list.isEmpty();
                    if (empty) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if ((ProductDetailsParams) list.get(i) == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                    }
                    BillingFlowParams flowParams = new BillingFlowParams();
                    // includesPackageName is true only when the first product's JSON has a
                    // non-empty packageName.
                    flowParams.includesPackageName = !empty && !((ProductDetailsParams) list.get(0)).productDetails.json.optString("packageName").isEmpty();
                    // Both old-purchase values are passed as null, so hasOldPurchase is 0 and the
                    // check below cannot throw.
                    int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                    boolean noExternalTransaction = TextUtils.isEmpty(null);
                    if (hasOldPurchase != 0 && !noExternalTransaction) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    flowParams.updateParams = new UpdateParams(5);
                    flowParams.legacyDetails = new ArrayList<>();
                    flowParams.productDetailsParams = new ArrayImmutableList(list.toArray(), list.size());
                    BillingResults result = launcher.billingClient.launchBillingFlow((Activity) third, flowParams);
                    // A code of 0 is the Play Billing OK code. The result is only logged. Neither
                    // outcome is reported back to the caller.
                    if (result.responseCode == 0) {
                        FileLogger.info("Billing ok");
                    } else {
                        FileLogger.error("Billing failed" + result.debugMessage);
                    }
                    return;
                }
                case 24: {
                    TPMainActivity activity = (TPMainActivity) first;
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    if (inflater != null) {
                        View view = inflater.inflate(R.layout.code_entry_dialog, null, false);
                        FMSEditText text = (FMSEditText) view.findViewById(R.id.code_entry_field);
                        // The AllCaps filter upper-cases typed text before the watcher sees it.
                        text.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                        String title = (String) second;
                        String message = (String) third;
                        AlertDialog dialog = new AlertDialog(activity, title, message, view, AlertControllerStyle.FMSAlertControllerStyleAlert);
                        dialog.addAction(new AlertAction(R.string.completion_cancel, AlertActionStyle.FMSAlertActionStyleCancel, null));
                        DialogActionListener listener = new DialogActionListener(activity, text, 1);
                        AlertAction submitAction = new AlertAction(R.string.submit, AlertActionStyle.FMSAlertActionStyleDefault, listener);
                        // The submit button stays disabled until the watcher sees valid input.
                        submitAction.enabled = false;
                        AlertDialog owner = submitAction.alert;
                        if (owner != null) {
                            owner.layoutButtons();
                        }
                        // The action is added disabled. The FieldTextWatcher decides when it
                        // becomes enabled.
                        dialog.addAction(submitAction);
                        text.addTextChangedListener(new FieldTextWatcher(submitAction, text));
                        dialog.show();
                    }
                    return;
                }
                case 25: {
                    Activity activity = (TPMainActivity) first;
                    AccountSignInFragment fragment = (AccountSignInFragment) second;
                    Runnable runnable = (Runnable) third;
                    // The fragment and runnable are handed to the UI thread. Nothing here runs
                    // them on the calling thread.
                    activity.runOnUiThread(new TaskRunnable(1, fragment, runnable));
                    return;
                }
                case 26: {
                    TPMainActivity activity = (TPMainActivity) ((g1_2) ((CallbackHolder) first).third).S_3;
                    MessageDialogs.show(activity, null, activity.getString(R.string.saved_message));
                    String identifier = ((TPCategory) third).identifier();
                    g1_2.q((ImageView) second, identifier);
                    return;
                }
                case 27: {
                    ContentNode node = (ContentNode) second;
                    CategoryViewHolder holder = (CategoryViewHolder) third;
                    ((CategoryAdapter) first).bind(node, holder);
                    return;
                }
                case 28: {
                    CallbackRegistry registry = ((AvailabilityMonitor) first).callbackRegistry;
                    HashSet callbacks = (HashSet) registry.callbacks;
                    AvailabilityCallback callback = (AvailabilityCallback) third;
                    // The set and the executor map are updated together. Adding the same callback
                    // again keeps one set entry and replaces its executor.
                    callbacks.add(callback);
                    ((ArrayMap) registry.executors).put(callback, (Executor) second);
                    return;
                }
                // Every kind outside 0 to 28 lands here, so a wrong kind fails with a
                // ClassCastException, not a no-op.
                default:
                    ((SessionStateCallback) first).callback.onSurfacePrepared((CameraCaptureSession) second, (Surface) third);
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only marks that this path ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fixes kind 2, submitting through the session controller.
     */
    public BackgroundTask(SessionController controller, CaptureSpec config, Completer completer) {
        this.kind = 2;
        this.first = controller;
        this.second = config;
        this.third = completer;
    }

    /**
     * Fixes kind 4, submitting through the capture controller.
     */
    public BackgroundTask(CaptureController controller, CaptureSpec config, Completer completer) {
        this.kind = 4;
        this.first = controller;
        this.second = config;
        this.third = completer;
    }

    /**
     * This constructor accepts any kind. The caller must pass objects matching that kind's casts
     * in run().
     */
    public BackgroundTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Rethrows checked exceptions from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown as is, with no wrapping.
        throw (T) thrown;
    }
}
