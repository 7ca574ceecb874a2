/*
 * A Runnable that carries an integer code plus two untyped objects and, when run, casts them to
 * the types that code expects and performs one small job. The jobs include finishing a scheduled
 * job, publishing a camera provider, building GL-backed camera surfaces, resolving deferred
 * providers, running callables into task results, and checking a remote kill switch with a file
 * cache. They also cover showing dialogs, opening URLs and documents, and launching a file
 * chooser. Several branches build new TaskRunner instances and post them to the UI thread. A
 * caller must pair each code with the target and param types that branch casts to, or run() throws
 * ClassCastException.
 */
package dispatch;

import app.viewfinder.TextureRenderer;

import components.ListenerBuffer;
import components.SingleProvider;


import app.ui.FMSFragmentActivity;
import app.ui.ResultCallback;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.ActionClickListener;

import android.app.ProgressDialog;
import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.camera.view.PreviewView;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.common.FileLogger;
import app.common.SelectionListener;
import app.common.CallbackHolder;
import app.ipc.support.IpcClient;
import app.notification.NotificationPayload;
import tasks.DispatchCallback;
import okhttp3.Request;
import app.util.StorageDirs;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.fmslib.notifications.NotificationDetailFragment;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.ItemListFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.CategoryFragment;
import com.zalnolin.touchpoint.fragments.KnowledgeLibraryFragment;
import com.zalnolin.touchpoint.fragments.RefreshTimerTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.Bookmark;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import documents.Document;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import surface.SurfaceEvent;
import surface.SurfaceRequest;

import executors.ThreadConfig;

import app.assets.AssetReference;

import runnable.IndexedRunnable;

import camera.CancelToken;

import processing.FrameListener;
import processing.SurfaceSession;
import processing.SurfaceOutput;
import processing.PreviewState;

import events.NotificationEvent;

import effects.FrameSession;
import effects.ViewState;
import effects.FrameCallback;

import gl.GlUtil;

import killswitch.KillSwitchResponse;

import vision.CameraViewModel;


/**
 * Runs one of several small tasks, chosen by the switch type, on a target object
 * with a parameter.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); any value without its own case falls through to the default
     * branch, which updates a PdfViewerFragment's description.
     */
    private final int switchType;
    /**
     * The object the selected branch acts on; its required type depends entirely on switchType.
     */
    private final Object target;
    /**
     * The argument of the selected branch; like target, it is cast inside run() to whatever that
     * branch needs.
     */
    private final Object param;

    /**
     * Construct a new TaskRunner.
     *
     * @param aSwitchType selects the task to run.
     * @param aTarget the object the task works on.
     * @param aParam the argument of the task.
     */
    public TaskRunner(int aSwitchType, Object aTarget, Object aParam) {
        // The fields are final, so the branch, target and argument are fixed at construction and
        // the same job repeats on every run().
        this.switchType = aSwitchType;
        this.target = aTarget;
        this.param = aParam;
    }

    /***************************************************************************
    *                            Runnable Interface                             *
    ***************************************************************************/

    @Override
    public final void run() {

        // Each branch casts target and param itself, so passing the wrong objects for a code fails
        // only when run() executes, not at construction.
        switch (switchType) {
            case 0: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) param, false);
                break;
            }

            case 1: {
                final CameraViewModel cameraController = (CameraViewModel) target;
                final ListenableFuture future = (ListenableFuture) param;

                try {
                    // get() blocks until the provider future completes; if it fails or the thread
                    // is interrupted, the error is only logged and cameraProviderData keeps its
                    // previous value.
                    cameraController.cameraProviderData.setValue((ProcessCameraProvider) future.get());
                } catch (ExecutionException e) {
                    Log.e("CameraXViewModel", "Unhandled exception", e);
                } catch (InterruptedException e) {
                    Log.e("CameraXViewModel", "Unhandled exception", e);
                }

                break;
            }

            case 2: {
                CancelToken token = (CancelToken)target;
                Runnable r = (Runnable) param;

                // The cancel flag is read once, just before running; a cancellation set after this
                // check does not stop a run already under way.
                if (!token.cancelled.get()) { r.run(); }
                break;
            }

            case 3: {
                SurfaceSession session = (SurfaceSession) target;
                SurfaceOutput surfaceOutput = (SurfaceOutput) param;

                // The cleanup runnable is handed to the output together with the session scope, so
                // the output can call back into this session when the surface is done with.
                IndexedRunnable cleanup = new IndexedRunnable(1, session, surfaceOutput);
                Surface surface = surfaceOutput.getSurface(session.scope, cleanup);
                // Registering the surface with the preview state before storing it in the map
                // keeps the two views of active outputs in step; the map lets later code find the
                // surface by its output.
                session.state.registerSurface(surface);
                session.surfaces.put(surfaceOutput, surface);
                break;
            }

            case 4: {
                SurfaceSession session = (SurfaceSession) target;
                // The counter is raised before any GL check, so it grows even when a check below
                // throws.
                session.count++;

                PreviewState state = session.state;
                // Both GL checks run before the SurfaceTexture is created, because the texture is
                // bound to state.textureId in the current GL context.
                GlUtil.checkInitialized(state.display, true);
                GlUtil.checkContext(state.context);
                SurfaceTexture texture = new SurfaceTexture(state.textureId);
                SurfaceRequest request = (SurfaceRequest) param;
                int width;
                int height;
                {
                    // The request's size becomes the texture buffer size; a 1920x1080 request
                    // gives a 1920x1080 default buffer, so frames arrive at the requested
                    // resolution.
                    Size size = request.size;
                    width = size.getWidth();
                    height = size.getHeight();
                }
                texture.setDefaultBufferSize(width, height);

                Surface surface = new Surface(texture);
                SurfaceRunnable session2 = new SurfaceRunnable(5, session, request);
                // The cancellation listener is registered before the surface is provided, so a
                // request cancelled early still reaches the session through the code-5 runnable.
                request.addCancellationListener(session.scope, session2);
                // The FrameListener holds the session, request, texture and surface together, so
                // it can act on all of them once the request's consumer reports back.
                request.provideSurface(surface, session.scope, new FrameListener(session, request, texture, surface));
                // Frame callbacks are delivered on the session's handler, so the session receives
                // frames on that handler's thread.
                texture.setOnFrameAvailableListener(session, session.handler);

                break;
            }

            case 5: {
                SurfaceOutput surfaceOutput = ((SurfaceOutput) target);
                AtomicReference<?> atomic = (AtomicReference<?>) param;

                // The consumer is read from the atomic reference at run time, so whichever
                // consumer is stored when this runs receives the event, not the one present when
                // the task was created.
                Consumer consumer = (Consumer) atomic.get();
                SurfaceEvent event = new SurfaceEvent(surfaceOutput);
                consumer.accept(event);

                break;
            }

            case 6: {
                FrameSession session = (FrameSession) target;
                // As in code 4, the counter is increased before the GL checks run.
                session.count++;
                SurfaceRequest request = (SurfaceRequest) param;
                ViewState state = session.viewState;

                GlUtil.checkInitialized(state.display, true);
                GlUtil.checkContext(state.context);
                boolean frontFacing = request.frontFacing;
                int textureId;
                // Front and back cameras render into separate GL textures; for example, a request
                // with frontFacing true creates the SurfaceTexture on state.frontTextureId.
                if (frontFacing) {
                    textureId = state.frontTextureId;
                } else {
                    textureId = state.backTextureId;
                }

                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                int width, height;
                {
                    Size size = request.size;
                    width = size.getWidth();
                    height = size.getHeight();
                }
                surfaceTexture.setDefaultBufferSize(width, height);
                Surface surface = new Surface(surfaceTexture);
                FrameCallback callback = new FrameCallback(session, surfaceTexture, surface);

                request.provideSurface(surface, session.scope, callback);
                // Only the back texture gets a frame-available listener; the front texture is
                // stored but does not signal the session's handler itself.
                if (frontFacing)
                    session.frontTexture = surfaceTexture;
                else {
                    session.backTexture = surfaceTexture;
                    surfaceTexture.setOnFrameAvailableListener(session, session.handler);
                }

                break;
            }

            case 7: {
                FrameSession session = (FrameSession) target;
                SurfaceOutput surfaceOutput = (SurfaceOutput) param;

                // Mirrors code 3 for a FrameSession: the output gets a cleanup runnable, the
                // surface is registered with the view state, and the output is mapped to its
                // surface.
                IndexedRunnable cleanup = new IndexedRunnable(2, session, surfaceOutput);
                Surface surface = surfaceOutput.getSurface(session.scope, cleanup);
                session.viewState.registerSurface(surface);
                session.surfaces.put(surfaceOutput, surface);
                break;
            }

            case 8: {
                NotificationPayload notif = (NotificationPayload) target;
                notif.bindSurfaceRequest((SurfaceRequest) param);
                break;
            }

            case 9: {
                TextureRenderer requirement = (TextureRenderer) target;
                SurfaceRequest request = (SurfaceRequest) param;

                // The stored request and result are cleared only when the given request is the one
                // currently held, so a stale request does not wipe a newer one.
                if (requirement.request != null && requirement.request == request) {
                    requirement.request = null;
                    requirement.result = null;
                }

                // Any pending task is cancelled and dropped whether or not the request matched.
                TextureRenderer.NotInUseListener task = requirement.task;
                if (task != null) {
                    task.cancel();
                    requirement.task = null;
                }

                break;
            }

            case 10: {
                SingleProvider provider = (SingleProvider) target;
                Provider result = (Provider) param;

                // A provider can be set only once; a second call finds value already changed from
                // UNSET and throws.
                if (provider.value != SingleProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                Deferred.DeferredHandler callback;
                // The pending callback is taken and the value stored under the provider's lock, so
                // a thread that locks the provider sees either the old callback with no value or
                // the value with no callback, never a mix.
                synchronized (provider) {
                    callback = provider.pendingCallback;
                    provider.pendingCallback = null;
                    provider.value = result;
                }
                // The handler that waited for the value gets it once the lock is released.
                callback.handle(result);

                break;
            }

            case 11: {
                ListenerBuffer buffer = (ListenerBuffer) target;
                Provider listenerResult = (Provider) param;

                // Under the buffer's lock, a null delivered list means delivery has not started,
                // so the provider is queued in pending; otherwise its value is fetched with get()
                // at once and added directly.
                synchronized (buffer) {
                    if (buffer.delivered == null) {
                        buffer.pending.add(listenerResult);
                    } else {
                        buffer.delivered.add(listenerResult.get());
                    }
                }

                break;
            }

            case 12: {
                ThreadConfig config = (ThreadConfig) target;

                // The priority and StrictMode policy apply to the thread that runs this task, so
                // they are set before the wrapped runnable runs on that same thread.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.policy;
                // A null policy leaves the thread's current StrictMode policy unchanged.
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                ((Runnable) param).run();
                break;
            }

            case 13: {
                Callable callable = (Callable) target;
                AssetReference assetRef = (AssetReference) param;

                // The asset reference carries the TaskCompletionSource that this callable's
                // outcome must complete.
                TaskCompletionSource holder = (TaskCompletionSource) assetRef.value;
                try {
                    // A normal return completes the task with the result and any Exception fails
                    // it; an Error is not caught and propagates out of run().
                    Object result = callable.call();
                    holder.setResult(result);
                } catch (Exception e) {
                    holder.setException(e);
                }

                break;
            }

            case 14: {
                SelectionListener listener = (SelectionListener) target;
                NotificationEvent event = (NotificationEvent) param;

                listener.onEvent(event);
                break;
            }

            case 15: {
                FMSFragmentActivity activity = (FMSFragmentActivity) target;
                NotificationPayload notification = new NotificationPayload(16, activity);
                IpcClient client = (IpcClient) param;

                // The cache file name joins both IPC values; for example, callback "app" and owner
                // "v2/beta" give "killswitch-app-v2/beta.cached", which becomes
                // "killswitch-app-v2-beta.cached" below, so the slash does not create a
                // subdirectory.
                String filename = "killswitch-" + ((String) client.callback) + "-" + ((String) client.owner) + ".cached";
                filename = filename.replace('/', '-');
                Application application = Application.getInstance();
                File cacheDir = application.getCacheDir();
                File cacheFile = new File(cacheDir, filename);

                Date now = new Date();
                // A cached reply is used only while it is younger than the max age. For example,
                // with a max age of 3600 s the file must have been modified within the last
                // 3,600,000 ms. The 1000L keeps the product a long, so large ages do not overflow
                // int.
                if (cacheFile.exists() && cacheFile.lastModified() > now.getTime() - (client.size * 1000L)) {
                    try {
                        // Any read or parse error on the cached file drops to the catch block,
                        // which then queries the server instead.
                        String fileContents = StorageDirs.readFile(cacheFile);
                        JSONObject json = new JSONObject(fileContents);
                        KillSwitchResponse replacement = new KillSwitchResponse(json);
                        // Only actions 1 and 3 lead to a dialog, which is built on the UI thread
                        // by a code-16 task; for any other action the cached reply still ends the
                        // check without a network call.
                        if (replacement.action == 1 || replacement.action == 3) {
                            TaskRunner task = new TaskRunner(16, notification, replacement);
                            activity.runOnUiThread(task);
                        }
                        // Returning here skips the network request whenever a fresh cache file was
                        // read successfully.
                        return;
                    }
                    catch (Exception ex) {
                        // fall back to querying the server
                    }
                }

                Uri uri = (Uri) client.state;
                FileLogger.debug("FMSKillSwitchClient: Querying " + uri);

                Request.Builder builder = new Request.Builder();
                builder.url(uri.toString());
                Request request = builder.build();

                OkHttpClient http = application.getHttpClient();
                try {
                    // execute() makes a synchronous call, so this branch must run off the main
                    // thread.
                    Response response = http.newCall(request).execute();
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // A length of zero skips the body; an unknown length, reported as
                                // -1, is still read.
                                if (body.contentLength() != 0) {
                                    try {
                                        String fileContents = body.string();
                                        // The raw body is cached before parsing, so the next check
                                        // within the max age reads this reply from disk.
                                        StorageDirs.writeFile(fileContents, cacheFile);
                                        JSONObject json = new JSONObject(fileContents);
                                        KillSwitchResponse replacement = new KillSwitchResponse(json);
                                        // As with the cached path, only actions 1 and 3 post a
                                        // dialog; other actions leave the reply cached and end
                                        // with no prompt.
                                        if (replacement.action == 1 || replacement.action == 3) {
                                            TaskRunner task = new TaskRunner(16, notification, replacement);
                                            activity.runOnUiThread(task);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            } finally {
                                // The finally block closes the body on every exit from the read,
                                // including the returns inside it.
                                body.close();
                            }
                        }
                    } else {
                        response.close();
                        // A 400 reply stores nothing, so the next run queries the server again.
                        if (response.code() == 400) {
                            return;
                        }

                        if (response.code() != 404) {
                            return;
                        }

                        // A 404 writes a fixed reply with action "ok" to the cache, so later
                        // checks within the max age read that file and skip the network.
                        StorageDirs.writeFile("{\"action\":\"ok\"}", cacheFile);
                    }
                } catch (Exception e) {
                    // Failures are ignored.
                    return;
                }

                break;
            }

            case 16: {
                KillSwitchResponse response = (KillSwitchResponse) param;
                NotificationPayload notification = (NotificationPayload) target;

                // One callback task wraps the response and is shared by every button's dispatch
                // callback built below.
                CallbackTask callbackTask = new CallbackTask(9, response);

                AlertControllerStyle style = AlertControllerStyle.FMSAlertControllerStyleAlert;
                // The dialog is stored on the response, so objects that hold the response can
                // reach the same dialog later.
                response.dialog = new AlertDialog(
                    (FMSFragmentActivity) notification.payload, (String) response.title, (String) response.message, style);
                KillSwitchResponse.Button[] requests = response.buttons;

                for (KillSwitchResponse.Button request : requests) {
                    // A fresh dispatch callback is built for each button, all sharing the same
                    // response, callback task and activity.
                    DispatchCallback dispatchCallback = new DispatchCallback(response, callbackTask, (FMSFragmentActivity) notification.payload, 7);
                    AlertAction action;
                    String title = (String)request.title;
                    int type = request.type;
                    // Button types map to dialog actions: 0 gives a cancel-style action with
                    // result 0, 1 a default-style action wrapped in a code-8 DispatchCallback
                    // holding the button, 2 a default-style action with result 1, and any other
                    // type adds no action.
                    switch (type) {
                        default: {
                            action = null;
                            break;
                        }
                        case 0: {
                            AlertActionStyle style2 = AlertActionStyle.FMSAlertActionStyleCancel;
                            ResultCallback callback = new ResultCallback(dispatchCallback, 0);
                            action = new AlertAction(title, style2, callback);
                            break;
                        }
                        case 1: {
                            AlertActionStyle style2 = AlertActionStyle.FMSAlertActionStyleDefault;
                            DispatchCallback openCallback = new DispatchCallback(
                                request, (FMSFragmentActivity) notification.payload, dispatchCallback, 8);
                            action = new AlertAction(title, style2, openCallback);
                            break;
                        }
                        case 2: {
                            AlertActionStyle style2 = AlertActionStyle.FMSAlertActionStyleDefault;
                            ResultCallback callback = new ResultCallback(dispatchCallback, 1);
                            action = new AlertAction(title, style2, callback);
                            break;
                        }
                    }

                    if (action != null) {
                        ((AlertDialog) response.dialog).addAction(action);
                    }
                }

                ((AlertDialog) response.dialog).show();

                break;
            }

            case 17: {
                ComponentActivity parent = (ComponentActivity) target;
                OnBackPressedDispatcher e2 = (OnBackPressedDispatcher) param;

                // The new observer is built from the dispatcher and the parent activity and then
                // attached to the activity's lifecycle.
                androidx.activity.g callback = new androidx.activity.g(e2, parent);
                parent.getLifecycle().addObserver(callback);
                break;
            }

            case 18: {
                CallbackHolder selectionEvent = (CallbackHolder) target;
                ProgressDialog progressDialog = (ProgressDialog) param;

                // Style 1 is the horizontal bar style, which together with setIndeterminate(false)
                // lets callers report concrete progress while a document loads.
                progressDialog.setProgressStyle(1);

                // The activity comes from the holder's third value, a NotificationPayload whose
                // payload is cast to FragmentActivity to load the message string.
                NotificationPayload notification = (NotificationPayload) selectionEvent.third;
                androidx.fragment.app.FragmentActivity fragmentActivity = (androidx.fragment.app.FragmentActivity) notification.payload;
                String message = fragmentActivity.getString(R.string.loadingDocument);

                progressDialog.setMessage(message);
                // Making the dialog non-cancellable means the back button cannot dismiss it; it
                // stays open until code elsewhere closes it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
                progressDialog.setProgressNumberFormat("");
                break;
            }

            case 19: {
                androidx.fragment.app.Fragment fragment = (NotificationDetailFragment) target;
                String urlString = (String) param;

                // Any failure, such as no app to handle the URL or the fragment having no
                // activity, is silently ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(urlString);
                    intent.setData(url);
                    fragment.getActivity().startActivity(intent);
                } catch (Exception e) {}
                break;
            }

            case 20: {
                String urlString = (String) param;
                ActionClickListener listener = (ActionClickListener) target;

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(urlString);
                    intent.setData(url);
                    // The activity is reached through the listener's NotificationsAdapter host; a
                    // failed cast or launch is swallowed like the parse error above.
                    androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) ((NotificationsAdapter) listener.target).host;
                    controller.startActivity(intent);
                } catch (Exception e) { }
                break;
            }

            case 21: {
                androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) target;
                FMSWebserviceCommonResponsePayload response = (FMSWebserviceCommonResponsePayload) param;

                String dialogTitle = controller.getString(R.string.errorDialogTitle);
                // The dialog text comes straight from the response's error description under the
                // app's generic error title.
                String description = response.error.description;

                AlertControllerStyle style = AlertControllerStyle.FMSAlertControllerStyleAlert;
                AlertDialog dialog = new AlertDialog(controller, dialogTitle, description, style);

                AlertActionStyle alertStyle = AlertActionStyle.FMSAlertActionStyleDefault;
                // The single OK action has no listener.
                AlertAction action = new AlertAction(R.string.okButtonTitle, alertStyle, null);
                dialog.addAction(action);
                dialog.show();
                break;
            }

            case 22: {
                androidx.fragment.app.Fragment fragment = (ItemListFragment) target;
                Bookmark bookmark = (Bookmark) param;

                Document document = bookmark.document;

                // The event map holds one entry, the document identifier, under the key
                // "identifier".
                LinkedHashMap<String, String> event = new LinkedHashMap<String, String>();
                String identifier = document.identifier();
                event.put("identifier", identifier);

                g1_2.o("document was opened from bookmarks", event);

                TPMainActivity activity = (TPMainActivity) fragment.getActivity();
                // The activity is null while the fragment is not attached, in which case the event
                // is still logged but nothing is opened.
                if (activity != null) {
                    activity.openDocument(document, null, null);
                }
                break;
            }

            case 23: {
                RelativeLayout rl_loading = ((View) target).findViewById(R.id.rl_loading);
                rl_loading.setVisibility(View.VISIBLE);

                rl_loading = (RelativeLayout) param;
                rl_loading.setVisibility(View.GONE);
                break;
            }

            case 24: {
                TPEmbeddedDocumentFragment centerControlsFragment = (TPEmbeddedDocumentFragment) target;
                PdfViewerFragment fragment = (PdfViewerFragment) param;

                // The PDF fragment is shown in the secondary pane of the hosting activity's split
                // controller.
                centerControlsFragment.activity.splitController.showSecondary(fragment);
                break;
            }

            case 25: {
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment) target;
                ValueCallback<Uri[]> filePathCallback = (ValueCallback<Uri[]>) param;

                // A previous chooser callback still waiting is completed with null before being
                // replaced, so only one file request is ever pending on the fragment.
                if (fragment.filePathCallback != null) {
                    fragment.filePathCallback.onReceiveValue(null);
                }

                fragment.filePathCallback = filePathCallback;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo capture option is prepared only when some activity can handle the
                // capture intent.
                if (intent.resolveActivity(fragment.activity.getPackageManager()) != null) {
                    File imageFile = null;
                    try {
                        imageFile = fragment.createImageFile();
                        intent.putExtra("PhotoPath", imageFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // When the image file cannot be created, the capture intent is dropped,
                    // leaving only the generic content picker in the chooser.
                    if (imageFile != null) {
                        Application application = Application.getInstance();
                        // The file is shared through a FileProvider URI under the documents
                        // authority, so the camera app can write to it; its path is kept on the
                        // fragment to read the photo back later.
                        Uri uri = FileProvider.getUriForFile(application, application.getString(R.string.documents_authority), imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        fragment.cameraImagePath = imageFile.getAbsolutePath();
                    } else {
                        intent = null;
                    }
                }

                Intent openFileChooser = new Intent(Intent.ACTION_GET_CONTENT);
                openFileChooser.addCategory(Intent.CATEGORY_OPENABLE);
                openFileChooser.setType("*/*");

                // The capture intent, when present, is offered as an extra initial choice beside
                // the content picker.
                Intent[] intentArray = intent != null ? new Intent[]{intent} : new Intent[0];

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, openFileChooser);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 4 identifies this chooser's result in the fragment's
                // onActivityResult.
                fragment.startActivityForResult(chooserIntent, 4);
                break;
            }

            case 26: {
                TPEmbeddedDocumentFragment centerControlsFragment = (TPEmbeddedDocumentFragment) target;
                TaskRunner fileUploadTask = (TaskRunner) param;

                TPMainActivity mainActivity = (TPMainActivity) centerControlsFragment.requireActivity();
                // The permission check's result is not read; the wrapped file upload task runs
                // immediately afterwards either way.
                mainActivity.hasPermissionGroup("camera");
                fileUploadTask.run();
                break;
            }

            case 27: {
                CategoryFragment fragment = (CategoryFragment) target;
                ContentNode buttonItem = (ContentNode) param;

                // Codes 27 and 28 do the same thing for two fragment types, opening the given
                // content node in that fragment.
                fragment.openItem(buttonItem);
                break;
            }

            case 28: {
                KnowledgeLibraryFragment fragment = (KnowledgeLibraryFragment) target;
                ContentNode buttonItem = (ContentNode) param;

                fragment.openItem(buttonItem);
                break;
            }

            // Every code not listed above lands here, so a code outside the known range is treated
            // as a PdfViewerFragment title update.
            default: {
                PdfViewerFragment fragment = (PdfViewerFragment) target;
                String title = (String) param;

                FMSTextView viewById = fragment.rootView.findViewById(R.id.tv_description_text);
                viewById.setText(title);
                // The description fades in from transparent to opaque over 200 ms, and fill-after
                // keeps it fully visible when the animation ends.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200L);
                alphaAnimation.setFillAfter(true);
                fragment.rootView.findViewById(R.id.tv_description).startAnimation(alphaAnimation);
                Timer timer = fragment.hideToolbarTimer;
                if (timer != null) {
                    // A cancelled Timer cannot schedule again, so the old one is cancelled and
                    // replaced; this restarts the 3000 ms countdown on each new title, so only the
                    // latest one triggers the hide task.
                    timer.cancel();
                }

                fragment.hideToolbarTimer = new Timer();
                fragment.hideToolbarTimer.schedule(new RefreshTimerTask(fragment, 1), 3000L);
                fragment.initialized = true;
                break;
            }

        }
    }
}
