package app.maps;

import androidx.annotation.NonNull;

import app.locations.MapFragmentHolder;
import app.locations.StoreLocatorBaseFragment;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import contacts.LocationSummary;

import store.locator.ConfigHolder;
import store.locator.SelectionListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * One object serves three map callbacks. callbackKind, fixed by the constructor used, decides which
 * callback it is and how owner is cast.
 */
public final class MapCallbackStub implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    // 0: marker click listener, 1: map ready callback, 2: map click listener
    public final int callbackKind;
    /**
     * A TPLocationsMapFragment for the map ready kind, a MapFragmentHolder for both click kinds;
     * the callbacks cast it without checking.
     */
    public final Object owner;

    public MapCallbackStub(TPLocationsMapFragment textFragment) {
        this.callbackKind = 1;
        this.owner = textFragment;
    }

    @Override
    public final boolean onMarkerClick(@NonNull Marker marker) {
        Object markerUtil = this.owner;
        Preconditions.checkNotNull(marker);
        TPLocationsMapFragment mapFragment = ((MapFragmentHolder) markerUtil).mapFragment;
        // Each stored marker is compared on every click, and the loop never stops early, so every
        // matching marker is selected.
        for (Integer markerId : (Set<Integer>) mapFragment.markers.keySet()) {
            ConfigHolder holder = (ConfigHolder) mapFragment.markers.get(markerId);
            if (holder != null) {
                LatLng clickedPosition = marker.getPosition();
                Marker storedMarker = holder.config;
                LatLng storedPosition = storedMarker.getPosition();
                // Markers are matched by coordinates, not identity, so markers sharing a position
                // are all selected.
                if (clickedPosition.equals(storedPosition)) {
                    StoreLocatorBaseFragment locator = mapFragment.storeLocator;
                    if (locator != null) {
                        ((SelectionListener) locator).onItemSelected(markerId);
                    }
                }
            }
        }
        // The click is not consumed
        return false;
    }

    @Override
    public final void onMapReady(@NonNull GoogleMap map) {
        Object markerUtil = this.owner;
        TPLocationsMapFragment fragment = (TPLocationsMapFragment) markerUtil;
        // Stored first because every step below reads the map back through
        // fragment.googleMap.
        fragment.googleMap = map;
        // Nothing here sets initialized, so each ready callback repeats the setup
        // while the flag stays false.
        if (!fragment.initialized) {
            ArrayList summaries = LocationSummary.summaries;
            String selectedId = fragment.selectedId;
            // A null or empty selectedId is passed on as the empty string.
            fragment.updateMarkers(selectedId != null && !selectedId.isEmpty() ? fragment.selectedId : "", summaries);
            TPMainActivity activity = (TPMainActivity) fragment.getActivity();
            // The my-location layer is skipped when the fragment has no activity or the
            // location permission group is missing.
            if (activity != null && activity.hasPermissionGroup("location")) {
                fragment.googleMap.setMyLocationEnabled(true);
            }
            GoogleMap currentMap = fragment.googleMap;
            UiSettings uiSettings = currentMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);
            GoogleMap clickMap = fragment.googleMap;
            // A fresh listener is built on each setup pass; it holds the fragment
            // through its own MapFragmentHolder.
            MapFragmentHolder clickHolder = new MapFragmentHolder(fragment);
            clickMap.setOnMapClickListener(new MapCallbackStub(clickHolder));
            GoogleMap markerMap = fragment.googleMap;
            MapFragmentHolder markerHolder = new MapFragmentHolder(fragment);
            // The byte argument only selects the marker click constructor; its
            // value is ignored.
            markerMap.setOnMarkerClickListener(new MapCallbackStub(markerHolder, (byte) 0));
            fragment.googleMap.setInfoWindowAdapter(null);
        }
    }

    @Override
    public final void onMapClick(@NonNull LatLng position) {
        Object markerUtil = this.owner;
        StoreLocatorBaseFragment locator = ((MapFragmentHolder) markerUtil).mapFragment.storeLocator;
        if (locator != null) {
            // A click on the map clears the selection
            ((SelectionListener) locator).onItemSelected(-1);
        }
    }

    /**
     * Map click listener; owner must be a MapFragmentHolder whose fragment is read on each click.
     */
    public MapCallbackStub(final MapFragmentHolder glProperty) {
        this.callbackKind = 2;
        this.owner = glProperty;
    }

    /**
     * Marker click listener; owner must be a MapFragmentHolder, as the marker branch casts it.
     */
    public MapCallbackStub(final MapFragmentHolder glProperty, byte ig) {
        this.callbackKind = 0;
        this.owner = glProperty;
    }
}
