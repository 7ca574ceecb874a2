/*
 * Runs one of four deferred actions chosen by kind, with target, index, arg and extra holding the
 * objects that action needs. Kind 0 first cleans up old stored events. It then either dispatches
 * an event record, when the device reports a connected network, or reschedules it at the next
 * attempt number, and it always runs a finishing callback. Kind 1 shows a feedback error alert
 * with retry and cancel actions, and kind 2 caches a measured PDF page size and rebinds the page
 * view. Every other kind moves a map camera to a single point or fits it to a bounding box.
 */
package app.dispatch;


import com.tornetec.tp.dakotashy.R;
import app.events.EventRecord;
import app.maps.BoundsRecord;
import app.pdfpreview.PageAdapter;
import app.pdfpreview.PdfPageView;
import app.persistence.EventSink;
import app.persistence.EventStore;
import app.tasks.Transport;
import app.tasks.TransportException;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import store.locator.ConfigHolder;

import java.util.Objects;

/**
 * {@link Runnable} whose body is selected by {@code kind}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value takes the
     * map branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Holds the attempt number for kinds 0 and 1, the page number for kind 2, and the marker key
     * for the map branch.
     */
    public final int index;
    public final Object arg;
    public final Object extra;

    /**
     * Builds the kind 0 action: arg is the event, index is the current attempt, and extra is a
     * callback run when the action ends, whatever the outcome.
     */
    public ActionRunnable(EventDispatcher dispatcher, EventRecord entry, int attempt, Runnable finishAction) {
        this.kind = 0;
        this.target = dispatcher;
        this.arg = entry;
        this.index = attempt;
        this.extra = finishAction;
    }

    /**
     * Builds the kind 2 action: arg holds the measured page size and extra holds the view to
     * rebind.
     */
    public ActionRunnable(PageAdapter adapter, int pageNum, PointF pageSize, PdfPageView pageView) {
        this.kind = 2;
        this.target = adapter;
        this.index = pageNum;
        this.arg = pageSize;
        this.extra = pageView;
    }

    /**
     * General form for any kind; the objects passed must match the types the chosen branch casts
     * to, or run throws ClassCastException.
     */
    public ActionRunnable(Object target, Object arg, Object extra, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventRecord eventRecord = (EventRecord) this.arg;
                Runnable runnable = (Runnable) this.extra;
                EventDispatcher eventDispatcher = ((EventDispatcher) this.target);
                Transport transport = eventDispatcher.transport;

                try {
                    final EventSink eventSink = eventDispatcher.eventSink;
                    Objects.requireNonNull(eventSink);
                    // CallbackAdapter kind 1 deletes events older than the store's clean-up age
                    // and records them as dropped for being too old, before this event is handled.
                    final CallbackAdapter loadStoredEvents = new CallbackAdapter(1, eventSink);
                    ((EventStore) transport).execute(loadStoredEvents);

                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) eventDispatcher.context.getSystemService("connectivity")).getActiveNetworkInfo();

                    // A null network info means there is no active network, so the event takes the
                    // offline path.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // When online, the dispatcher sends the event at the current attempt
                        // number.
                        eventDispatcher.dispatch(eventRecord, index);
                    } else {
                        // When offline, the event is not sent; FeedbackAlertAction's database task
                        // reschedules it at index + 1, so attempt 2 is retried as attempt 3.
                        final FeedbackAlertAction finishEvent = new FeedbackAlertAction(index, eventDispatcher, eventRecord);
                        ((EventStore) transport).execute(finishEvent);
                    }
                } catch (TransportException transportException) {
                    // A TransportException anywhere in the try block reschedules the event the
                    // same way, with the attempt number raised by one.
                    final RetryPolicy retryPolicy = eventDispatcher.retryPolicy;
                    final int n = index + 1;
                    retryPolicy.schedule(eventRecord, n, false);
                } finally {
                    // Runs on success, on the offline path and after a TransportException; other
                    // exceptions also run it before they propagate.
                    runnable.run();
                }
                return;
            }

            case 1: {

                FMSPromptForFeedbackActivity fmsPromptForFeedbackActivity = (FMSPromptForFeedbackActivity) this.target;
                fmsPromptForFeedbackActivity.getClass();

                // The alert title is the error type and the message is the error description from
                // the failed response payload in arg.
                final AlertDialog alertController = new AlertDialog(fmsPromptForFeedbackActivity,
                        ((FMSWebserviceCommonResponsePayload) this.arg).error.type,
                        ((FMSWebserviceCommonResponsePayload) this.arg).error.description,
                        AlertControllerStyle.FMSAlertControllerStyleAlert);

                // Retry re-sends the feedback in extra at the same attempt index, through
                // FeedbackAlertAction.handle.
                alertController.addAction(new AlertAction(R.string.retry, AlertActionStyle.FMSAlertActionStyleDefault,
                        new FeedbackAlertAction(index, fmsPromptForFeedbackActivity, ((FMSFeedback) this.extra))));

                // Cancel uses CallbackAdapter kind 10, which finishes the activity.
                alertController.addAction(new AlertAction(R.string.completion_cancel, AlertActionStyle.FMSAlertActionStyleDestructive,
                        new CallbackAdapter(10, fmsPromptForFeedbackActivity)));

                alertController.show();
                return;
            }

            case 2: {
                final PageAdapter pageAdapter = (PageAdapter) this.target;
                pageAdapter.document.getClass();
                // The size is cached under the page number before the view check, so it is kept
                // even if the view has moved on.
                pageAdapter.pageSizes.put(index, (PointF) this.arg);

                final PdfPageView getPage = (PdfPageView) this.extra;
                // The view may have been given another page since the size was measured, so it is
                // rebound only while it still shows this page.
                if (getPage.getPage() == index) {
                    getPage.bindPage(index, (PointF) this.arg);
                }
                return;
            }

            default: {
                final TPLocationsMapFragment tpLocationsMapFragment = (TPLocationsMapFragment) this.target;
                final LatLng latLng = (LatLng) this.arg;
                // A non-null point focuses on one location: the camera zooms to level 15 centred
                // there, then opens the info window of the marker stored under index, if there is
                // one.
                if (latLng != null) {
                    tpLocationsMapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                    final ConfigHolder pendingMarker = (ConfigHolder) tpLocationsMapFragment.markers.get(index);
                    if (pendingMarker != null) {
                        pendingMarker.config.showInfoWindow();
                    }
                } else {
                    tpLocationsMapFragment.getClass();
                    final BoundsRecord fmsMapBounds = (BoundsRecord) this.extra;
                    // A NaN west edge means the bounds never took in a point, so there is no box
                    // to fit.
                    if (Double.isNaN(fmsMapBounds.west)) {
                        throw new IllegalStateException("no included points");
                    }

                    // LatLngBounds takes the south-west corner first and the north-east corner
                    // second.
                    final LatLngBounds bounds = new LatLngBounds(
                            new LatLng(fmsMapBounds.south, fmsMapBounds.west),
                            new LatLng(fmsMapBounds.north, fmsMapBounds.east));

                    // The camera fits the bounds with 100 px of padding.
                    tpLocationsMapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
                return;
            }
        }
    }
}
