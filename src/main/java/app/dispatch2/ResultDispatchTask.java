/*
 * Packs one deferred call into a Runnable, so a single class can serve for many callbacks. The
 * constructor stores four values: kind picks one of the branches in run (0 through 9, or default),
 * target is the object that receives the call, argument is an int such as a request code, page
 * index, sequence id or status, and payload is the second value. Each branch casts target and
 * payload to the types it expects. It then forwards them to a listener, an activity result
 * registry, a WebView, a PDF adapter, a camera callback or the store-locations screen. Several
 * branches do their slow work first and then post the UI update to the main thread.
 */
package app.dispatch2;


import com.tornetec.tp.dakotashy.R;
import app.common.CancellableThread;
import app.dispatch.ActionRunnable;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.notifications.NotificationsAdapter;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.TPAppData;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import app.callbacks.CaptureCallbackWrapper;
import app.callbacks.StateCallbackWrapper;
import app.capture.CaptureListener;
import app.capture.IpcException;
import app.captureresult.CaptureOutcome;
import app.locations.DialogToggleRunnable;
import app.locations.StoreLocationsFragment;
import app.pdfpreview.PageAdapter;
import app.pdfpreview.PdfPageView;
import app.pdfpreview.ThumbnailAdapter;
import app.pdfpreview.ThumbnailApplier;
import app.pdfpreview.ThumbnailHolder;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import contacts.LocationSummary;

public final class ResultDispatchTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int argument;
    public final Object payload;

    /**
     * The two constructors differ only in the position of argument and payload. Both set all four
     * fields, so either can create any kind.
     */
    public ResultDispatchTask(Object target, int argument, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.payload = payload;
    }

    public ResultDispatchTask(Object target, Object payload, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.argument = argument;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // The kind must match the classes of target and payload, because a mismatch throws
        // ClassCastException at the cast.
        switch(kind) {
            case 0:
                LibraryManager service = (LibraryManager)target;
                ((LibraryCallback) service.listeners).onEvent(argument, (Serializable) payload);
                break;
            case 1: {
                // Kind 1 delivers a result that the contract produced without launching anything,
                // under the request code held in argument.
                Object input = ((ActivityResultContract.SynchronousResult) payload).getValue();

                ActivityResultRegistry launcher = (ActivityResultRegistry)target;
                // When no key is found for the argument, the task does nothing. Without a
                // callback, the input is stored under the key instead of delivered. With one, it
                // runs only when the key was launched.
                launcher.dispatchResult(argument, input);
                break;
            }
            case 2: {
                // Kind 2 reports an intent sender that failed to launch. The SendIntentException
                // travels as an extra in the result intent, and result code 0 is
                // Activity.RESULT_CANCELED.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)payload);
                ActivityResultRegistry launcher2 = (ActivityResultRegistry)target;
                launcher2.dispatchResult(argument,0,intent);
                break;
            }
            case 3: {
                TPEmbeddedDocumentFragment fragment = (TPEmbeddedDocumentFragment)target;
                // escape the result so it cannot end the quoted JavaScript string
                String result = String.valueOf((String)payload)
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r");
                // Example: argument 7 and payload "it's" give submitFormResult(7, 'it\'s').
                // Backslashes are escaped first so the escapes added later are not doubled. A null
                // payload becomes the text 'null'.
                String javascript = "javascript:(function() {  submitFormResult(" + argument + ", '" + result + "');})()";
                fragment.webView.loadUrl(javascript);
                break;
            }
            case 4: {
                PageAdapter adapter = (PageAdapter)target;
                // Kind 4 reads the page size on the current thread. It posts the bind step to the
                // UI thread only if the static cancel check is false.
                PointF size = adapter.document.getPageSize(argument);
                if(!CancellableThread.isCancelled()) {
                    PdfPageView pageHolder = (PdfPageView)payload;
                    ActionRunnable action = new ActionRunnable(adapter, argument, size, pageHolder);
                    adapter.host.runOnUiThread(action);
                }
                break;
            }
            case 5: {
                ThumbnailAdapter adapterOuter = (ThumbnailAdapter)this.target;

                final Thread thread = Thread.currentThread();
                ThumbnailHolder vhWeakish = (ThumbnailHolder)this.payload;
                // Kind 5 loads a page thumbnail. The posted applier gets only a weak reference to
                // the holder, together with the loading thread and the page index.
                WeakReference holder2Weakish = new WeakReference<>(vhWeakish);
                FragmentActivity activity = adapterOuter.activity;
                int size2 = activity.getResources().getDimensionPixelSize(R.dimen.pdf_thumbnail_size);

                Bitmap bitmap;
                // No separator is added, so cacheDirectory must end with one. For example,
                // "/cache/pdf/" and page 3 give "/cache/pdf/3.jpg".
                String pageBitmapFilePath = adapterOuter.cacheDirectory + argument + ".jpg";

                File file = new File(pageBitmapFilePath);
                loadBitmap: {
                    try {
                        if(file.exists() && file.canRead()) {
                            Log.d("i", "page " + argument + " found in cache");
                            // BitmapFactory.decodeFile returns null for a file it cannot decode.
                            // In that case a null bitmap is stored and passed on, not the blank
                            // one.
                            bitmap = BitmapFactory.decodeFile(pageBitmapFilePath);
                            break loadBitmap;
                        }
                    } catch(Exception e) {
                        // An exception here deletes the cached file so the next load does not hit
                        // it again, then falls through to the blank bitmap.
                        e.printStackTrace();
                        file.delete();
                    }
                    // no usable cached page: fall back to a blank white bitmap
                    bitmap = Bitmap.createBitmap(size2, size2, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    c.drawColor(-1);
                    c.drawBitmap(bitmap, 0.0F, 0.0F, null);
                }

                // The bitmap is cached under the page index even when the thread was cancelled.
                // Only the applier receives null in that case.
                adapterOuter.tasks.put(argument, bitmap);
                final Bitmap thumb = CancellableThread.isCancelled() ? null : bitmap;

                activity.runOnUiThread(new ThumbnailApplier(adapterOuter, thumb, holder2Weakish, thread, argument));

                break;
            }
            case 6: {
                CaptureListener service5 = (CaptureListener)this.target;
                CaptureOutcome command3 = (CaptureOutcome)this.payload;
                // Kinds 6 and 7 forward a completion or a failure to the listener, tagged with the
                // id in argument.
                service5.onCompleted(argument, command3);
                break;
            }
            case 7: {
                CaptureListener service4 = (CaptureListener)this.target;
                IpcException exception = (IpcException)this.payload;
                service4.onFailed(argument, exception);
                break;
            }
            case 8: {
                CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper)this.target;
                // Kinds 8 and 9 unwrap the callback stored in the wrapper. They pass the sequence
                // id to onCaptureSequenceAborted, or the error code to onError.
                CameraCaptureSession.CaptureCallback callback2 = (CameraCaptureSession.CaptureCallback)wrapper.callback;
                callback2.onCaptureSequenceAborted((CameraCaptureSession)this.payload, argument);
                break;
            }
            case 9: {
                StateCallbackWrapper callback3 = (StateCallbackWrapper)this.target;
                CameraDevice.StateCallback callback4 = (CameraDevice.StateCallback)callback3.callback;
                callback4.onError((CameraDevice)this.payload, argument);
                break;
            }
            default: {
                StoreLocationsFragment outerInst = (StoreLocationsFragment)this.target;

                // The default branch handles the result of loading store locations. It first posts
                // a dialog toggle and refreshes any adapter already set.
                outerInst.runOnUiThread(new DialogToggleRunnable(outerInst, 1));

                BaseAdapter hiddenAdapter = outerInst.listFragment.notifier;
                if (hiddenAdapter != null) {
                    hiddenAdapter.notifyDataSetChanged();
                }

                String title;
                String description;
                AlertDialog alertDialog;
                ContextWrapper contextWrapper;

                AlertActionStyle alertActionStyle = AlertActionStyle.FMSAlertActionStyleCancel;
                AlertControllerStyle alertControllerStyle = AlertControllerStyle.FMSAlertControllerStyleAlert;

                // Any argument other than 1 is treated as failure. The alert then uses the
                // payload, cast to TPMainActivity, as its context.
                if(argument != 1) {
                    title = outerInst.getString(R.string.store_locations_error_title);
                    description = outerInst.getString(R.string.store_locations_error_message);
                    alertDialog = new AlertDialog((TPMainActivity) this.payload, title, description, alertControllerStyle);
                    AlertAction alertAction = new AlertAction(android.R.string.ok, alertActionStyle, null);
                    alertDialog.addAction(alertAction);
                    alertDialog.show();
                } else {
                    // When no location is known yet, one is requested before the list is shown.
                    if(outerInst.currentLocation == null) {
                        outerInst.requestLastKnownLocation();
                    }

                    ArrayList currentStoreLocations = LocationSummary.summaries;
                    if(currentStoreLocations.size() > 0) {

                        TPAppData appService = outerInst.library;
                        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(appService, outerInst, currentStoreLocations);

                        // The new adapter is stored as the list fragment's notifier, so a later
                        // run refreshes it before rebuilding. The map markers are replaced with
                        // the same list.
                        outerInst.listFragment.notifier = notificationsAdapter;
                        outerInst.listFragment.listView.setAdapter(notificationsAdapter);
                        outerInst.mapFragment.updateMarkers("", currentStoreLocations);
                    } else {
                        // An empty list shows the same error alert. Its context is the fragment's
                        // activity, or the application instance when the fragment is not attached
                        // and getActivity returns null.
                        contextWrapper = outerInst.getActivity();
                        if(contextWrapper == null) {
                            contextWrapper = Application.getInstance();
                        }
                        title = outerInst.getString(R.string.store_locations_error_title);
                        description = outerInst.getString(R.string.store_locations_error_message);
                        alertDialog = new AlertDialog(contextWrapper, title, description, alertControllerStyle);
                        AlertAction alertAction = new AlertAction(android.R.string.ok, alertActionStyle, null);
                        alertDialog.addAction(alertAction);
                        alertDialog.show();
                    }
                }
            }
        }
    }
}
