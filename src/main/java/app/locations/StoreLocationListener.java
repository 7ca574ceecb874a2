/*
 * Receives location fixes for the two store-locator screens, and mode chooses the owner: 0 means a
 * StoreLocatorFragment and any other value a StoreLocationsFragment, and onLocationChanged casts
 * the owner to match. Each fix unregisters the listener from the activity's location service, so
 * it acts once per registration. The first fix is stored as the owner's current location, and any
 * later fix is ignored while one is set. In mode 0 that first fix also rebuilds the details list
 * adapter and the map markers from the shared summaries. Provider enable, disable and status
 * callbacks are received but do nothing in either mode.
 */
package app.locations;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zalnolin.touchpoint.fragments.locations.TPDetailsStoreLocatorListFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import contacts.LocationSummary;

import java.util.ArrayList;

import store.locator.StoreDetailsAdapter;

public final class StoreLocationListener implements LocationListener {
    public final StoreLocatorBaseFragment owner;
    /**
     * Must match the owner's class, since a mismatch makes the cast in onLocationChanged throw
     * ClassCastException.
     */
    public final int mode;

    public StoreLocationListener(StoreLocatorBaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * These six empty helpers let each provider callback branch on mode without acting on the
     * event.
     */
    private void ignoreProviderName(String provider) {}

    private void ignoreProviderId(String provider) {}

    private void ignoreProviderStatus(String provider) {}

    private void ignoreProviderAddress(String provider) {}

    private void ignoreProviderUpdateA(String provider, int status, Bundle extras) {}

    private void ignoreProviderUpdateB(String provider, int status, Bundle extras) {}

    @Override
    public final void onProviderEnabled(String provider) {
        switch (mode) {
            case 0:
                ignoreProviderName(provider);
                return;
            default:
                ignoreProviderId(provider);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        switch (mode) {
            case 0:
                ignoreProviderStatus(provider);
                return;
            default:
                ignoreProviderAddress(provider);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (mode) {
            case 0:
                ignoreProviderUpdateA(provider, status, extras);
                return;
            default:
                ignoreProviderUpdateB(provider, status, extras);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        Activity activity;
        switch (mode) {
            case 0:
                StoreLocatorFragment fragment = (StoreLocatorFragment)owner;
                activity = fragment.getActivity();
                // A detached fragment has no activity, so the fix is dropped and the listener
                // stays registered.
                if (activity == null)
                    return;
                LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }

                // Only the first fix counts; a location passed in the arguments or found at view
                // creation also skips this branch.
                if (fragment.currentLocation == null) {
                    fragment.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    ArrayList<LocationSummary> summaries = LocationSummary.summaries;
                    if (summaries.size() > 0) {
                        TPDetailsStoreLocatorListFragment otherFragment = fragment.listFragment;
                        TPAppData library = fragment.library;
                        String storeId = fragment.storeId;
                        // Stays null when no summary has the store id, and the adapter is then
                        // built with no selected summary.
                        LocationSummary resultSummary = null;
                        int size = summaries.size();
                        for (int i = 0; i < size; i++) {
                            LocationSummary summary = summaries.get(i);
                            if (summary.identifier.equals(storeId)) {
                                resultSummary = summary;
                                break;
                            }
                        }
                        StoreDetailsAdapter adapter = new StoreDetailsAdapter(library, fragment, resultSummary);
                        otherFragment.adapter = adapter;
                        // The list view is static state on the details list fragment, set here
                        // alongside that fragment's adapter field.
                        TPDetailsStoreLocatorListFragment.listView.setAdapter(adapter);
                        fragment.mapFragment.updateMarkers(fragment.storeId, summaries);
                    }
                }
                return;
            default:
                StoreLocationsFragment fragment2 = (StoreLocationsFragment)owner;
                activity = fragment2.getActivity();
                // Unlike mode 0, a missing activity only skips the unregistering; the location is
                // still stored.
                if (activity != null) {
                    LocationManager locationManager2 = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager2 != null) {
                        locationManager2.removeUpdates(this);
                    }
                }

                if (fragment2.currentLocation == null) {
                    fragment2.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                }
        }
    }
}
