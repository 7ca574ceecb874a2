/*
 * Shows a map with one marker per location, picks out the selected one, and fits the camera around
 * all of them. onCreateView initializes the maps library and asks the child map fragment for its
 * map through a callback object. updateMarkers then builds markers and a latitude/longitude bounds
 * record, stores each marker under its list position in markers, and posts a camera action to the
 * root view. highlightMarker later swaps icons by that same position. updateMarkers draws only
 * while initialized is false and googleMap has been assigned.
 */
package com.zalnolin.touchpoint.fragments.locations;

import app.dispatch.ActionRunnable;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.maps.BoundsRecord;
import app.maps.MapCallbackStub;

import app.locations.StoreLocatorBaseFragment;

import contacts.LocationSummary;

import store.locator.ConfigHolder;

public class TPLocationsMapFragment extends Fragment {

    public View rootView;
    public FragmentActivity activity;
    public StoreLocatorBaseFragment storeLocator;

    /**
     * Set by updateMarkers before its early return, so the selection is kept even when the map is
     * not ready.
     */
    public String selectedId = null;
    public GoogleMap googleMap;
    /**
     * Raw map from each location's Integer position in the list last passed to updateMarkers to a
     * ConfigHolder wrapping its Marker; a new empty map is made on each onCreateView.
     */
    public LinkedHashMap markers;
    public boolean initialized = false;

    /**
     * Returns true for any system location mode other than off; if the setting cannot be read, the
     * error is logged and false is returned.
     */
    public static boolean isLocationEnabled() {

        boolean locationMode = false;
        try {
            locationMode = (Settings.Secure.getInt( Application.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_locations_map, container, false);
        activity = getActivity();
        markers = new LinkedHashMap();

        if (!initialized) {

            try {
                // Locking on the MapsInitializer class object stops two fragments from
                // initializing at once; a failure is only logged and setup continues.
                synchronized (MapsInitializer.class) {
                    MapsInitializer.initialize(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (googleMap == null) {
                // If the child fragment manager has no map fragment with this id, no map callback
                // is requested here.
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                if (mapFragment != null) {
                    // Register this fragment for the map; the map fragment queues it until the map exists.
                    mapFragment.getMapAsync(new MapCallbackStub(this));
                }
            }
        }

        return rootView;
    }

    public final void updateMarkers (String locationId, ArrayList<LocationSummary> locations) {

        selectedId = locationId;

        if ((initialized) || (googleMap == null)) return;

        if (locations.size() > 0) {

            int selectedPos = 0;
            LatLng cameraPos = null;
            // south and north start at +/- infinity so the first min/max takes the first latitude;
            // west and east start as NaN to mark that no longitude has been seen yet.
            BoundsRecord bounds = new BoundsRecord();
            bounds.south = Double.POSITIVE_INFINITY;
            bounds.north = Double.NEGATIVE_INFINITY;
            bounds.west = Double.NaN;
            bounds.east = Double.NaN;

            for (int i = 0; i < locations.size(); i++) {
                LocationSummary location = locations.get(i);
                LatLng coords = location.coordinates;

                // Adjust the bounds to include the marker, wrapping the longitude range across the antimeridian.
                //
                Preconditions.checkNotNull(coords, "point must not be null");
                double lat = coords.latitude;
                bounds.south = Math.min(bounds.south, lat);
                bounds.north = Math.max(bounds.north, lat);
                double lng = coords.longitude;
                if (Double.isNaN(bounds.west)) {
                    bounds.west = lng;
                    bounds.east = lng;
                }
                else {
                    double west = bounds.west;
                    double east = bounds.east;
                    // Tests whether lng lies outside the current span. When west <= east the span
                    // is a plain interval; otherwise it crosses the antimeridian, and a point is
                    // inside if it is east of west or west of east.
                    if (west <= east ? !(west <= lng) || !(lng <= east) : !(west <= lng) && !(lng <= east)) {
                        // Moves whichever edge needs the shorter step, measured modulo 360.
                        // Example: west 170, east 175, lng -178 gives a westward step
                        // (170+178+360)%360 = 348 and an eastward step (-178-175+360)%360 = 7, so
                        // east becomes -178 and the span wraps.
                        if ((west - lng + 360.0) % 360.0 < (lng - east + 360.0) % 360.0) {
                            bounds.west = lng;
                        }
                        else {
                            bounds.east = lng;
                        }
                    }
                }

                MarkerOptions options = new MarkerOptions();
                // The bottom-centre anchor puts the pin's tip on the coordinate, and the info
                // window opens at the pin's top centre.
                options.anchor(0.5F, 1.0F);
                options.visible(true);
                options.flat(false);
                options.rotation(0.0F);
                options.infoWindowAnchor(0.5F, 0.0F);
                options.alpha(1.0F);
                options.zIndex(0);
                options.position(coords);

                // Every location needs a non-null identifier. If no location matches locationId,
                // selectedPos stays 0 and cameraPos stays null.
                if (!location.identifier.equals(locationId)) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                }
                else {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_selected));
                    selectedPos = i;
                    cameraPos = coords;
                }

                options.title(location.name);
                options.snippet(location.address);

                // Add the marker to the map; a marker the map could not add is null and is still
                // stored.
                Marker marker = googleMap.addMarker(options);
                // Keys are list positions boxed as Integer, matching the int index that
                // highlightMarker looks up.
                markers.put(i, new ConfigHolder(marker));
            }

            // The camera move is queued on the view rather than run at once, and ActionRunnable is
            // handed the selected coordinates, the bounds, the selected position and action code
            // 3.
            rootView.post(new ActionRunnable(this, cameraPos, bounds, selectedPos, 3));
        }
        else {

            if (googleMap != null) {

                // With no locations, the camera centres on a default point and zoom that are read
                // from string resources and parsed as numbers.
                double lat = Double.parseDouble(activity.getString(R.string.map_default_latitude));
                double lng = Double.parseDouble(activity.getString(R.string.map_default_longitude));
                float zoom = Float.parseFloat(activity.getString(R.string.map_default_zoom));
                LatLng coords = new LatLng(lat, lng);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coords, zoom));
            }
        }
    }

    public final void highlightMarker (int index) {

        // Looks up positions 0 to size-1 by Integer key and skips any position that has no holder.
        for (int i = 0; i < markers.size(); i++) {

            ConfigHolder marker = (ConfigHolder) markers.get(i);
            if (marker == null) continue;

            // Every other marker gets the plain icon, so at most one marker shows as selected; an
            // index outside the range clears the selection.
            if (i != index) {
                marker.config.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
            }
            else {
                marker.config.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_selected));
            }
        }
    }
}
