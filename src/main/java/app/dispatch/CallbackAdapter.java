/*
 * Lets one object stand in as camera, Firebase, alert, PDF, terms-of-service and event-database
 * callbacks. Each method casts target to the type its caller pairs with it. Where kind is read,
 * unlisted values fall to a default branch. Each runDatabaseTask case runs in its own SQLite
 * transaction on the event store. The terms callbacks chain together: onTermsResponse turns an
 * HTTP response into a version string, or null, for a TermsVersionCallback such as
 * onTermsVersionFetched.
 */
package app.dispatch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import app.camera2.CameraControl;
import app.camera2.RpcClient;
import app.camera2.StateObserver;
import app.camera2.ZslControl;
import androidx.camera.core.ImageProxy;
import app.camerax.SafeCloseImageReader;
import app.camerax.impl.ImageAvailableListener;
import app.camerax.impl.ImageReaderProxy;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import app.events.EventRecord;
import app.functions.Transform;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.dispatch2.LibraryManager;
import app.assets.AssetReference;
import app.notification.NotificationPayload;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.google.common.util.concurrent.ListenableFuture;
import app.common.FileLogger;
import app.messaging.MetricsBuilder;
import com.google.firebase.messaging.MessagingAnalytics;
import app.messaging.TokenRequest;
import app.metrics.DropReason;
import app.metrics.MetricsSnapshot;
import app.pdfpreview.PageSelectionListener;
import app.persistence.EventStore;
import app.viewfinder.TextureRenderer;
import app.queries.ContextsQuery;
import app.tasks.TaskRunner;
import app.activity.TaskRunnable;
import app.surface.FutureHolder;
import processing.SurfaceOutput;
import listeners.AuthIdsListener;
import app.tasks.Task;
import app.terms.TermsResponseCallback;
import app.terms.TermsVersionCallback;
import app.futures.FutureFunction;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.ui.BaseActivity;
import app.ui.DialogListener;
import app.ui.ValueChangedListener;
import app.util.AppLog;
import androidx.camera.core.Logger;
import androidx.camera.lifecycle.ProcessCameraProvider;
import app.util.StreamUtils;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.MenuActionRunnable;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.VersionUpdateTask;
import com.zalnolin.touchpoint.fragments.LoadingFragment;
import com.zalnolin.touchpoint.net.TPServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * Callback object implementing several single-method interfaces; {@code kind} selects which body
 * runs inside each method.
 */
public final class CallbackAdapter implements Task, OnCompleteListener, Resolver, ComponentFactory, AlertActionHandler,
        PageSelectionListener, FutureFunction, Transform, DialogListener, TermsVersionCallback, TermsResponseCallback,
        AuthIdsListener, Continuation, Observer, ImageAvailableListener, ValueChangedListener {
    /**
     * kind only matters in handle, attachCompleter, onComplete and runDatabaseTask. The other
     * methods cast target directly and ignore it.
     */
    public final int kind;
    /**
     * The object the callback acts on; its required type depends on the method and, where kind is
     * read, on kind.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores the container and returns the same target on every call.
     */
    @Override
    public Object create(ComponentContainer query) {
        return this.target;
    }

    /**
     * apply and unwrap both forward their argument to the same call on target; they differ only in
     * the type the result is cast to.
     */
    @Override
    public ListenableFuture apply(Object context) {
        return (ListenableFuture) ((androidx.camera.lifecycle.c_2) ((androidx.camera.lifecycle.c_2) this.target)).g(context);
    }

    @Override
    public Object unwrap(Object closeableRef) {
        return (ProcessCameraProvider) ((androidx.camera.lifecycle.c_2) ((androidx.camera.lifecycle.c_2) this.target)).g(closeableRef);
    }

    /**
     * Forwards each observed value straight to the target observer.
     */
    @Override
    public void onChanged(Object token) {
        ((StateObserver) this.target).onNewValue(token);
    }

    @Override
    public void onImage(ImageReaderProxy imageReader) {
        final ZslControl zslControlImpl = (ZslControl) this.target;
        zslControlImpl.getClass();
        try {
            // acquireLatestImage can return null when no frame is ready, so only real images enter
            // the ring buffer.
            final ImageProxy image = imageReader.acquireLatestImage();
            if (image != null) {
                zslControlImpl.ringBuffer.enqueue(image);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the reader is logged and swallowed; any other
            // exception propagates.
            Logger.w("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    @Override
    public void onPageSelected(int pageNumber) {
        final PdfReaderActivity pdfReaderActivity = (PdfReaderActivity) this.target;
        Log.v("Id item =", "id =" + pageNumber);
        // The reader view moves to the chosen page before the page indicator is refreshed.
        pdfReaderActivity.pageView.setDisplayedViewIndex(pageNumber);
        pdfReaderActivity.updatePageIndicator();
    }

    @Override
    public void handle(AlertAction fmsAlertAction) {
        switch (this.kind) {
            // Kinds 10 and 18 both finish the activity in target; kind 10 is the cancel action of
            // the feedback retry alert.
            case 10: {
                ((FMSPromptForFeedbackActivity) this.target).finish();
                return;
            }
            case 14: {
                ((AccountSignInFragment) this.target).navigateToStep(5);
                return;
            }
            case 16: {
                final LibraryFragment2 tpPDFDownloadFragment = (LibraryFragment2) this.target;
                tpPDFDownloadFragment.getClass();
                // The menu action is posted 200 ms later on a Handler bound to the calling
                // thread's Looper, so that thread must have one.
                new Handler().postDelayed(new MenuActionRunnable(tpPDFDownloadFragment, 5), 200L);
                return;
            }
            case 18: {
                ((BaseActivity) this.target).finish();
                return;
            }
            // Any other kind treats target as a Runnable and does nothing when it is null.
            default: {
                final Runnable runnable = (Runnable) this.target;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    @Override
    public void onIdentifiersReceived(String[] array) {
        // The identifiers are copied into a mutable ArrayList before the library manager receives
        // them.
        final ArrayList list = new ArrayList<Object>(Arrays.asList((Object[]) array));
        // The owner is reached through the notification payload's asset reference and its cached
        // value.
        LibraryManager.updateAuthIds(((CachedIndexThread) ((AssetReference) ((NotificationPayload) this.target).payload).value).owner, true, list);
    }

    @Override
    public void onTermsVersionFetched(String s) {
        final LoadingFragment p0 = (LoadingFragment) this.target;
        // A null version, which onTermsResponse sends on every failure path, skips the comparison
        // and proceeds.
        if (s != null) {
            p0.getClass();
            // The fetched version is compared with the one stored under
            // versionOfLastTermsOfService; on a mismatch, the new terms are fetched and the method
            // returns without calling waitAndProceed.
            if (!AppLog.getString(Application.getInstance().getAppId(), "versionOfLastTermsOfService").equals(s)) {
                TPServiceClient.fetchTermsOfService(s, new VersionUpdateTask(p0, s, 1));
                return;
            }
            // The same version means there are no new terms, so loading continues.
            p0.waitAndProceed();
        } else {
            p0.waitAndProceed();
        }
    }

    @Override
    public void onTermsResponse(final Response response) {
        final TermsVersionCallback termsCallback = (TermsVersionCallback) this.target;
        // Only a successful response is read; its whole body becomes the version string, and
        // try-with-resources closes the body.
        if (response.isSuccessful()) {
            try {
                final String version;
                try (final ResponseBody body = response.body()) {
                    version = StreamUtils.readFully(body.source().inputStream());
                }
                termsCallback.onTermsVersionFetched(version);
            } catch (Throwable t) {
                final StringBuilder sb = new StringBuilder();
                sb.append("fetchTermsOfServiceVersion: exception ");
                FileLogger.log(sb.toString(), 1, t);
                termsCallback.onTermsVersionFetched(null);
            }
        } else {
            // A response that is not successful logs its message and also reports null.
            FileLogger.info("fetchTermsOfServiceVersion: " + response.message());
            termsCallback.onTermsVersionFetched(null);
        }
    }

    @Override
    public Object attachCompleter(final Completer completer) {
        // Each branch stores the completer where target can later finish its future, and returns a
        // tag string that CallbackToFutureAdapter uses only to describe the future.
        switch (this.kind) {
            case 5: {
                final FutureHolder settableFuture = (FutureHolder) this.target;
                settableFuture.completer = completer;
                StringBuilder sb = new StringBuilder("SettableFuture hashCode: ");
                // The tag includes the holder's hash code so that separate futures can be told
                // apart.
                sb.append(settableFuture.hashCode());
                return sb.toString();
            }
            case 6: {
                ((SurfaceOutput) this.target).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            }
            case 7: {
                ((TextureRenderer) this.target).frameCompleter.set(completer);
                return "textureViewImpl_waitForNextFrame";
            }
            default: {
                final CameraControl cameraControl = (CameraControl) this.target;
                cameraControl.getClass();
                // Other kinds hand the completer to a TaskRunnable that runs on the camera
                // control's executor.
                final TaskRunnable taskRunnable = new TaskRunnable(10, cameraControl, completer);
                cameraControl.executor.execute(taskRunnable);
                return "updateSessionConfigAsync";
            }
        }
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task listenableFuture) {
        switch (this.kind) {
            case 4: {
                ((SafeCloseImageReader) this.target).close();
                return;
            }
            case 22: {
                // Kind 22 logs a notification open from the Intent's extras.
                MessagingAnalytics.logNotificationOpen(((Intent) this.target).getExtras());
                return;
            }
            case 23: {
                ((TokenRequest) this.target).completion.trySetResult(null);
                return;
            }
            // Any other kind cancels a scheduled future without interrupting it if it is already
            // running.
            default: {
                ((ScheduledFuture) this.target).cancel(false);
            }
        }
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task result) throws IOException {
        ((RpcClient) this.target).getClass();
        // The finished task yields the reply bundle, whose keys are checked in a fixed order.
        final BaseBundle baseBundle = (Bundle) result.getResult();
        if (baseBundle != null) {
            // A registration id takes priority; otherwise an unregistered value is returned as it
            // is.
            final String string = baseBundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            final String string2 = baseBundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            final String string3 = baseBundle.getString("error");
            // The error RST is reported as INSTANCE_ID_RESET, and any other error string becomes
            // the exception's message.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            // A bundle with none of the three keys is logged with a stack trace and, like a null
            // bundle, ends as SERVICE_NOT_AVAILABLE.
            Log.w("FirebaseMessaging", "Unexpected response: " + baseBundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } else {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }

    @Override
    public Object runDatabaseTask() {
        switch (this.kind) {
            case 0: {
                final EventStore eventStore = (EventStore) this.target;
                eventStore.getClass();
                // Kind 0 starts a metrics builder with no window, no global metrics, an empty
                // namespace and an empty source list, then fills it from every row of the
                // dropped-events table.
                final MetricsBuilder metricsBuilder = new MetricsBuilder();
                metricsBuilder.window = null;
                metricsBuilder.logSourceMetrics = new ArrayList();
                metricsBuilder.globalMetrics = null;
                metricsBuilder.appNamespace = "";
                final HashMap hashMap = new HashMap<Object, Integer>();
                final SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    // withCursor passes the rows to TaskRunner mode 3 together with the map and
                    // the builder, and its result is returned as the snapshot.
                    final MetricsSnapshot metricsSnapshot = (MetricsSnapshot) EventStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new TaskRunner(eventStore, hashMap, metricsBuilder, 3));
                    database.setTransactionSuccessful();

                    return metricsSnapshot;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran, so an exception
                    // rolls the work back.
                    database.endTransaction();
                }
            }
            case 1: {
                final EventStore eventStore2 = (EventStore) this.target;
                // Sets the cutoff for stale events: with a clock time of 1,000,000 and a clean-up
                // age of 600,000, events stamped before 400,000 are removed.
                final long cutoff = eventStore2.clock.getTime() - eventStore2.config.eventCleanUpAge;
                final SQLiteDatabase database = eventStore2.getDatabase();
                database.beginTransaction();
                try {
                    final String s = String.valueOf(cutoff);
                    final String[] selectionArgs = {s};
                    // Stale events are counted per transport before deletion, using the same
                    // cutoff argument in the same transaction, so each drop record matches the
                    // rows about to be deleted.
                    final Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
                    try {
                        while (rawQuery.moveToNext()) {
                            final int count = rawQuery.getInt(0);
                            final String string = rawQuery.getString(1);
                            eventStore2.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        rawQuery.close();
                    }
                    final int delete = database.delete("events", "timestamp_ms < ?", selectionArgs);
                    database.setTransactionSuccessful();

                    // Returns the number of deleted rows.
                    return delete;
                } finally {
                    database.endTransaction();
                }
            }
            case 2: {
                // Kind 2 works on the dispatcher's metrics store.
                final EventStore eventStore3 = (EventStore) ((EventDispatcher) this.target).metricsStore;
                final SQLiteDatabase database = eventStore3.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped-event counts and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    final StringBuilder sb = new StringBuilder("UPDATE global_log_event_state SET last_metrics_upload_ms=");
                    sb.append(eventStore3.clock.getTime());
                    database.compileStatement(sb.toString()).execute();
                    database.setTransactionSuccessful();

                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // Other kinds fetch records with ContextsQuery mode 1 and schedule each one afresh
                // at attempt 1.
                final ClientListener compositeEventSchedulerListener = (ClientListener) this.target;
                for (final EventRecord eventRecord : (Iterable<EventRecord>) ((EventStore) compositeEventSchedulerListener.eventStore).runInTransaction(new ContextsQuery(1))) {
                    compositeEventSchedulerListener.retryPolicy.schedule(eventRecord, 1, false);
                }
                return null;
            }
        }
    }
}
