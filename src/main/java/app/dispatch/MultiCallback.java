/*
 * Routes many unrelated callback interfaces through one object, where kind, fixed at construction,
 * picks the branch in each method that switches on it, and first and second carry the objects that
 * branch casts to its own types. Methods without a switch read no kind and assume the objects
 * their one caller supplies. The work ranges over sign-in token handling, alert button actions,
 * terms-of-service download and storage, event queries that top up across priorities and attach
 * metadata, component factories, and camera and GL completer wiring. No state is kept beyond the
 * three final fields and flag, so anything shared lives in the objects first and second point to.
 */
package app.dispatch;


import com.tornetec.tp.dakotashy.R;
import app.common.FileLogger;
import contacts.LocationInfo;
import app.terms.TermsResponseCallback;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;
import app.notification.NotificationPayload;
import app.util.DocumentShareHelper;
import app.util.AppLog;
import app.metrics.DropReason;
import app.futures.FutureFunction;
import app.futures.FutureUtils;
import effects.FrameSession;
import gl.GlUtil;
import app.viewfinder.TextureRenderer;
import app.util.StorageDirs;
import app.tasks.BackgroundTask;
import listeners.AccessTokenListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.FileProvider;

import com.google.android.datatransport.Priority;
import com.google.common.util.concurrent.ListenableFuture;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.actionbar.ActionItem;
import com.zalnolin.touchpoint.model.actionbar.TPDefaultLocationItem;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.demo.GraphicOverlay;

import g2.s_2;

import androidx.camera.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.session.SessionController;
import q.P_2;
import q.X_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import x.a0_2;
import x.f0_2;
import x.h0_2;
import x.q_2;
import x.r_2;
import core.Requirement;

import app.capture.OutputTarget;

import processing.PreviewState;
import processing.SurfaceSession;
import surface.SurfaceRequest;
import z.S_2;
import z.T_2;

// Shared callback whose behaviour is selected by kind; first and second hold the captured values.
public final class MultiCallback implements app.tasks.Task, F1.f_2, OnCompleteListener, CallbackToFutureAdapter.Resolver, h0_2, AlertActionHandler, TermsResponseCallback, OnFailureListener, Continuation, ComponentFactory, FutureFunction, S_2, AccessTokenListener {

    /**
     * Switching methods fall to their default branch for any kind they do not list, so an
     * unexpected value runs the default code rather than failing.
     */
    public final int kind;
    /**
     * Each branch casts first to the type it expects, so pairing a kind with the wrong objects
     * fails with ClassCastException only when the callback fires.
     */
    public final Object first;
    public final Object second;
    /**
     * Captured with kind 22 by the sign-in click (which passes false); no branch reads it.
     */
    public boolean flag;

    /**
     * Leaves flag at false; the four-argument form chains here and then sets it.
     */
    public MultiCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public MultiCallback(int kind, Object first, Object second, boolean flag) {
        this(kind, first, second);
        this.flag = flag;
    }

    /**
     * Kind 22: Wild Apricot token for the sign-in screen in first. The tokens are stored for the
     * later refresh and the web documents, the response is kept on the screen (a sign-up step
     * builds its request from it), and the app's own authentication runs with it.
     */
    @Override
    public void onResponse(TPWildApricotResponse response) {
        final AccountSignInFragment signIn = (AccountSignInFragment) first;
        // TextUtils.isEmpty is true for null as well as "", so a reply without a token keeps
        // whatever value was stored before instead of blanking it.
        if (!TextUtils.isEmpty(response.accessToken)) {
            AppLog.putString("fms_preferences", "wildApricotAccessToken", response.accessToken);
        }
        if (!TextUtils.isEmpty(response.refreshToken)) {
            AppLog.putString("fms_preferences", "wildApricotRefreshToken", response.refreshToken);
        }
        // Assigned before authenticate is called, so the fragment already holds the response
        // whenever authenticate reaches signIn as its listener.
        signIn.wildApricotResponse = response;
        TPServiceClient.authenticate(new TPAuthenticationRequest(response), signIn);
    }

    /**
     * Kind 22: the token request failed. The progress goes away and the host activity (second)
     * shows the sign-in error alert with the internal-error payload.
     */
    @Override
    public void onFailure() {
        final AccountSignInFragment signIn = (AccountSignInFragment) first;
        final TPMainActivity host = (TPMainActivity) second;
        // Built by hand with success false so the alert task gets the same payload shape as a
        // failed service reply; description and details carry the same text.
        final FMSWebserviceCommonResponsePayload payload = new FMSWebserviceCommonResponsePayload();
        payload.success = false;
        payload.error = new FMSWebserviceCommonResponsePayload.Error();
        payload.error.type = "internal-error";
        payload.error.description = "An error occurred during communication";
        payload.error.details = "An error occurred during communication";
        signIn.hideProgress();
        // runOnUiThread runs the alert task at once when already on the UI thread and otherwise
        // posts it there, so this callback may fire on any thread.
        host.runOnUiThread(new BackgroundTask(signIn, host, payload, 12));
    }

    @Override
    public void onComplete(Task p0) {
        ((g3.g) first).a((Intent) second);
    }

    @Override
    public Object apply_2(Object p0) {
        final SQLiteDatabase db = (SQLiteDatabase) p0;
        final F1.h_2 event = (F1.h_2) first;
        final F1.a_2 query = event.U;
        final y1.i_2 spec = (y1.i_2) second;
        // The first batch comes from spec's own priority, capped at query.b rows.
        final List<F1.b_2> events = event.q(db, spec, query.b);
        // Tops up the list from the other priorities in enum order until query.b is reached; with
        // a cap of 10 and 4 rows found, the next priority is asked for 6, and if it returns 6 then
        // needed reaches 0 and the loop stops.
        for (Priority priority : Priority.values()) {
            if (priority != spec.c) {
                final int needed = query.b - events.size();
                if (needed <= 0) break;
                // Each extra query copies spec's a and b and swaps in only the priority.
                final q0.h_2 specBuilder = y1.i_2.a();
                specBuilder.j(spec.a);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                specBuilder.T = priority;
                specBuilder.S = spec.b;
                events.addAll(event.q(db, specBuilder.f(), needed));
            }
        }
        final Map<Long, Set<F1.g>> metadata = new HashMap<>();
        // Joins the collected ids into one IN clause, so ids 3 and 7 give "event_id IN (3,7)" and
        // a single query fetches every row's metadata.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(events.get(i).a);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        final Cursor cursor = db.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                final long eventId = cursor.getLong(0);
                // Pairs are grouped per event id in a set, so a duplicate name and value pair is
                // kept once.
                Set<F1.g> entries = metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }
                entries.add(new F1.g(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
        final ListIterator<F1.b_2> iterator = events.listIterator();
        while (iterator.hasNext()) {
            final F1.b_2 record = iterator.next();
            // Records with no metadata rows stay as they are; the rest are replaced in place,
            // keeping the list order.
            if (!metadata.containsKey(record.a)) continue;
            final P_2 builder = record.c.c();
            final long eventId2 = record.a;
            for (final F1.g entry : metadata.get(eventId2)) {
                builder.a(entry.a, entry.b);
            }
            // iterator.set swaps the record without shifting positions, keeping the id and b and
            // using the rebuilt c that now includes every pair.
            iterator.set(new F1.b_2(eventId2, record.b, builder.d()));
        }
        return events;
    }

    @Override
    public Object then(Task p0) {
        final g3.j_2 deduplicator = (g3.j_2) first;
        final String key = (String) second;
        // Holds the deduplicator's monitor, so the removal does not interleave with other code
        // synchronized on the same object.
        synchronized (deduplicator) {
            ((ArrayMap) deduplicator.b).remove(key);
            // Returns the task itself, so whatever chains after this sees the same result or
            // failure.
            return p0;
        }
    }

    @Override
    public void c(x.j_2 p0) {
        final SurfaceSession processor = (SurfaceSession) first;
        // YUV only when the request asks for 10-bit HDR and p0.d is true; every other mix uses
        // DEFAULT.
        final J.g quality = (((SurfaceRequest) second).hdr10Bit && p0.d) ? J.g.YUV : J.g.DEFAULT;
        final PreviewState pipeline = processor.state;
        // Both checks run before the pipeline is touched, since the program switch below issues GL
        // work.
        GlUtil.checkInitialized(pipeline.display, true);
        GlUtil.checkContext(pipeline.context);
        // The program is switched only when the format changes, so repeated calls with the same
        // format do no GL work.
        if (pipeline.inputFormat != quality) {
            pipeline.inputFormat = quality;
            pipeline.useProgram(pipeline.textureId);
        }
    }

    @Override
    public void handle(AlertAction action) {
        switch (kind) {
            case 9: {
                final TPEmbeddedDocumentFragment tpEmbeddedDocumentFragment = (TPEmbeddedDocumentFragment) first;
                // Given as the completion callback for the save, with 21 choosing its behaviour.
                final NotificationPayload callback = new NotificationPayload(21, tpEmbeddedDocumentFragment);
                TPDefaultLocationItem.saveDefaultLocation((LocationInfo) second, callback);
                return;
            }
            case 10: {
                // The form dialog's go-ahead: the saved form data file runs the pending action,
                // as it does when no field is missing.
                ((TPEmbeddedDocumentFragment) first).performPendingAction((String) second);
                return;
            }
            case 11: {
                final PdfViewerFragment pdfViewerFragment = (PdfViewerFragment) first;
                final Context context = pdfViewerFragment.getActivity();
                // The subject is the app name, and the document title goes in the text extra.
                final String s = "Component: " + pdfViewerFragment.getString(R.string.app_name);
                final String title = pdfViewerFragment.document.title();
                // The share works on the copy this returns, not on the path in second.
                final String process = DocumentShareHelper.copyToShareable((String) second, null);
                final File file = new File(process);
                try {
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", s);
                    // The stream is attached only when the copy exists as a regular file;
                    // otherwise the share sends the subject and title alone.
                    if (file.exists() && file.isFile()) {
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getResources().getString(R.string.documents_authority), file));
                    }
                    intent.putExtra("android.intent.extra.TEXT", title);
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            case 12: {
                final ActionItem actionItem = (ActionItem) first;
                final Context context3 = (Context) second;
                // Nothing opens when the context is not a TPMainActivity.
                if (context3 instanceof TPMainActivity) {
                    actionItem.open((TPMainActivity) context3, true);
                }
                return;
            }
            case 17: {
                final TPMainActivity tpMainActivity = (TPMainActivity) first;
                final AccountSignInFragment instance = new AccountSignInFragment();
                // The runnable in second is wrapped as the fragment's pending action, and the
                // guest-limit flag is set before the fragment is presented.
                instance.pendingAction = new BackgroundTask(tpMainActivity, instance, (Runnable) second, 25);
                instance.guestLoginLimitReached = true;
                tpMainActivity.presentFragmentFromRoot(instance, true);
                return;
            }
            default: {
                ((TPMainActivity) first).handleDocumentUri((Uri) second, false);
                return;
            }
        }
    }

    @Override
    public void onTermsResponse(Response p0) {
        final String s = (String) first;
        final Runnable runnable = (Runnable) second;
        if (p0.isSuccessful()) {
            try {
                final ResponseBody body = p0.body();
                final String content;
                // Reads the whole body, closing it on failure and attaching any close error as
                // suppressed so the read error is the one that surfaces.
                try {
                    content = body.string();
                } catch (Throwable t) {
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Throwable exception) {
                            t.addSuppressed(exception);
                        }
                    }
                    throw t;
                }
                body.close();
                // The version string in first names the file, so "v3" gives
                // terms-of-service-v3.html, and it is then copied to the latest file.
                final File file = new File(StorageDirs.getTermsFile(), "terms-of-service-" + s + ".html");
                StorageDirs.putFile(content, file);
                StorageDirs.copyTo(file, new File(StorageDirs.getTermsFile(), "terms-of-service.latest.html"));
                // The runnable runs only after both writes succeed; any throwable is logged and
                // the runnable is skipped.
                runnable.run();
                return;
            } catch (Throwable t2) {
                FileLogger.log("fetchTermsOfService", 1, t2);
                return;
            }
        }
        // A reply that is not successful is logged with its message only, and the runnable never
        // runs.
        FileLogger.info("fetchTermsOfService: " + p0.message());
    }

    @Override
    public Object runDatabaseTask() {
        switch (kind) {
            case 0: {
                final E1.m_2 uploader = (E1.m_2) first;
                final F1.h_2 event = (F1.h_2) uploader.c;
                final Iterable ids = (Iterable) second;
                // An empty id set runs no statement at all.
                if (ids.iterator().hasNext()) {
                    final StringBuilder sb = new StringBuilder("DELETE FROM events WHERE _id in ");
                    sb.append(F1.h_2.t(ids));
                    event.f().compileStatement(sb.toString()).execute();
                }
                return null;
            }
            default: {
                final E1.m_2 uploader = (E1.m_2) first;
                // Each key is a name and each value an Integer count, widened to long and recorded
                // with INVALID_PAYLOD as the reason.
                for (final Map.Entry entry : (Set<Map.Entry>) ((HashMap) second).entrySet()) {
                    final long count = ((Integer) entry.getValue()).intValue();
                    final DropReason reason = DropReason.INVALID_PAYLOD;
                    final String key = (String) entry.getKey();
                    ((F1.h_2) uploader.i).r(count, reason, key);
                }
                return null;
            }
        }
    }

    @Override
    public Object create(ComponentContainer p0) {
        switch (kind) {
            case 16: {
                final Context context = p0.get(Context.class);
                final D.d appInfo = (D.d) second;
                String s;
                // appInfo.R picks the value: 4 the device type, 3 minSdkVersion, 2
                // targetSdkVersion, anything else the installer package.
                switch (appInfo.R) {
                    case 4: {
                        final int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            s = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            s = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            s = "auto";
                        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            s = "embedded";
                        } else {
                            s = "";
                        }
                        break;
                    }
                    case 3: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        s = ((applicationInfo != null) ? String.valueOf(applicationInfo.minSdkVersion) : "");
                        break;
                    }
                    case 2: {
                        final ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        s = ((applicationInfo2 != null) ? String.valueOf(applicationInfo2.targetSdkVersion) : "");
                        break;
                    }
                    default: {
                        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // Spaces and slashes become underscores, so "store/x y" gives "store_x_y";
                        // no installer gives "".
                        s = (installerPackageName != null) ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
                        break;
                    }
                }
                // The result pairs the name in first with the derived value.
                return new i3.a_2((String) first, s);
            }
            default: {
                final String s4 = (String) first;
                final Component tracedTask = (Component) second;
                try {
                    Trace.beginSection(s4);
                    // Wraps another component's factory so its creation appears in a trace section
                    // named by first; endSection in finally closes the section even if create
                    // throws.
                    return tracedTask.getFactory().create(p0);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void j(T_2 p0) {
        switch (kind) {
            case 25: {
                final a0_2 source = (a0_2) first;
                ((S_2) second).j(source);
                return;
            }
            default: {
                final u.b_2 source = (u.b_2) first;
                ((S_2) second).j(source);
            }
        }
    }

    @Override
    public void onFailure(Exception p0) {
        final GraphicOverlay graphicOverlay = (GraphicOverlay) second;
        // Cleared under the overlay's lock, the one other code must hold when it touches graphics.
        synchronized (graphicOverlay.lock) {
            graphicOverlay.graphics.clear();
        }
        graphicOverlay.postInvalidate();
        graphicOverlay.postInvalidate();
        final String msg = "Failed to process. Error: " + p0.getLocalizedMessage();
        // Duration 0 is Toast.LENGTH_SHORT; the text shows the message and its cause.
        Toast.makeText(graphicOverlay.getContext(), msg + "\nCause: " + p0.getCause(), 0).show();
        Log.d("VisionProcessorBase", msg);
        p0.printStackTrace();
        Log.e("BarcodeProcessor", "Barcode detection failed " + p0);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer p0) {
        // The returned string is the tag the adapter uses to describe the future it builds.
        switch (kind) {
            case 4: {
                final SurfaceSession processor = (SurfaceSession) first;
                final Map<String, String> empty = Collections.emptyMap();
                // The completer goes into the task, so the future completes when that task
                // finishes on the processor's executor.
                processor.executeSafely(new BackgroundTask(processor, (Requirement) second, p0, 2), new E1.a_2(6));
                return "Init GlRenderer";
            }
            case 6: {
                final FrameSession processor = (FrameSession) first;
                final Map<String, String> empty2 = Collections.emptyMap();
                processor.executeSafely(new BackgroundTask(processor, (Requirement) second, p0, 4), new E1.a_2(6));
                return "Init GlRenderer";
            }
            case 7: {
                final TextureRenderer textureView = (TextureRenderer) first;
                Logger.d("TextureViewImpl", "Surface set on Preview.");
                final SurfaceRequest request = textureView.request;
                final B.a_2 executor = s_2.a();
                final H.n_2 listener = new H.n_2(2, p0);
                final Surface surface = (Surface) second;
                // The listener wraps the completer, so the future completes from the surface
                // result callback.
                request.provideSurface(surface, executor, listener);
                final StringBuilder sb = new StringBuilder();
                sb.append("provideSurface[request=");
                sb.append(textureView.request);
                sb.append(" surface=");
                sb.append(surface);
                sb.append("]");
                return sb.toString();
            }
            case 8: {
                final androidx.camera.lifecycle.ProcessCameraProvider provider = (androidx.camera.lifecycle.ProcessCameraProvider) first;
                final r_2 cameraX = (r_2) second;
                // The initialisation chain is set up under the provider's lock, so it does not
                // interleave with other code holding that lock.
                synchronized (provider.lock) {
                    final C.d initFuture = C.d.c(C.m_2.T);
                    final androidx.camera.lifecycle.c_2 initializer = new androidx.camera.lifecycle.c_2(1, cameraX);
                    final E1.h_2 transform = new E1.h_2(12, initializer);
                    final B.a_2 executor = s_2.a();
                    final C.d chained = FutureUtils.transformAsync(initFuture, transform, executor);
                    final X2.g completion = new X2.g(19, p0, cameraX);
                    chained.a(new C.j_2(0, chained, completion), s_2.a());
                }
                return "ProcessCameraProvider-initializeCameraX";
            }
            case 24: {
                final r_2 cameraX = (r_2) first;
                // Read before the task is queued, so the task receives the time the request was
                // made.
                final long elapsedRealTime = SystemClock.elapsedRealtime();
                final android.app.Application application = (android.app.Application) second;
                final Executor executor = cameraX.d;
                executor.execute(new q_2(cameraX, application, executor, 1, p0, elapsedRealTime));
                return "CameraX initInternal";
            }
            default: {
                final SurfaceRequest request = (SurfaceRequest) first;
                ((AtomicReference) second).set(p0);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("SurfaceRequest-surface-recreation(");
                sb2.append(request.hashCode());
                sb2.append(")");
                return sb2.toString();
            }
        }
    }

    /**
     * Kind 4 matches the branch in attachCompleter that uses a SurfaceSession processor.
     */
    public MultiCallback(SurfaceSession processor, Requirement p0) {
        // kind is assigned directly because this constructor does not chain to the three-argument
        // one; flag stays false.
        Map<String, String> emptyMap= Collections.emptyMap(); kind = 4;
        first = processor;
        second = p0;
    }

    /**
     * Kind 6 matches the branch in attachCompleter that uses a FrameSession processor.
     */
    public MultiCallback(FrameSession processor, Requirement p0) {
        Map<String, String> emptyMap= Collections.emptyMap(); kind = 6;
        first = processor;
        second = p0;
    }

    @Override
    public ListenableFuture apply(Object p0) {
        switch (kind) {
            case 21: {
                final SessionController session = (SessionController) first;
                // session.close() and then second's a() both run before the session's result is
                // returned.
                session.close();
                ((f0_2) second).a();
                return session.release();
            }
            default: {
                // p0 holds the resolved surfaces in the same order as the targets in second.
                final List list = (List) p0;
                final X_2 syncSession = (X_2) first;
                Logger.d("SyncCaptureSessionBase", "[" + syncSession + "] getSurface done with results: " + list);
                C.m_2 result;
                // An empty list ends in an IllegalArgumentException result, not a success.
                if (list.isEmpty()) {
                    result = new C.m_2(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                }
                else if (list.contains(null)) {
                    // The first null picks its target by index, so [s0, null, s2] reports
                    // second.get(1) as the closed surface.
                    final int index = list.indexOf(null);
                    result = new C.m_2(1, new z.J_2("Surface closed", (OutputTarget) ((ArrayList) second).get(index)));
                }
                else {
                    // Only a non-empty list with no nulls passes through unchanged.
                    result = FutureUtils.immediate(list);
                }
                return result;
            }
        }
    }
}
