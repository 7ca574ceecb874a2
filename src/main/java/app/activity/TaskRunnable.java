package app.activity;

import androidx.fragment.app.FragmentActivity;

import app.common.CancellableThread;
import app.dispatch2.ResultDispatchTask;
import app.locations.StoreLocationsFragment;
import app.ui2.SearchRequest;
import app.util.DistanceUtils;

import com.google.android.gms.maps.model.LatLng;

import contacts.LocationSummary;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Background job picked by kind. Kind 16 is the nearby-store search of a StoreLocationsFragment
 * (target) for a SearchRequest (arg) holding the search point.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                StoreLocationsFragment fragment = (StoreLocationsFragment) target;
                LatLng origin = (LatLng) ((SearchRequest) arg).payload;
                ArrayList summaries = LocationSummary.summaries;
                // Each store gets its distance from the search point; a store without coordinates
                // sorts last.
                for (Object item : summaries) {
                    LocationSummary summary = (LocationSummary) item;
                    summary.distance = summary.coordinates != null
                            ? DistanceUtils.distanceBetween(origin, summary.coordinates) : Double.MAX_VALUE;
                }
                Collections.sort(summaries, LocationSummary.comparator);
                // A newer search replaces this one, so a cancelled search reports nothing.
                if (CancellableThread.isCancelled()) {
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // Argument 1 rebuilds the list and the map from the sorted summaries.
                    activity.runOnUiThread(new ResultDispatchTask(fragment, 1, activity, 16));
                }
            }
        }
    }
}
