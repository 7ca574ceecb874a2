package com.zalnolin.touchpoint.fragments.locations;

import app.dispatch.ActionRunnable;

import Q1.z_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.util.i6;
import app.util.r6;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.maps.d;
import app.maps.e_2;

import n2.b_2;
import n2.c_2;

import app.locations.StoreLocatorBaseFragment;

import contacts.LocationSummary;

import store.locator.ConfigHolder;

public class TPLocationsMapFragment extends q_2 {

    public View rootView;
    public t_2 activity;
    public StoreLocatorBaseFragment storeLocator;

    public String selectedId = null;
    public g1_2 googleMap;
    public LinkedHashMap markers;
    public boolean initialized = false;

    /**
     * Returns false both when location mode is off and when the setting cannot be read.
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

    @Override public final View W (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(2131492972, container, false);
        activity = H();
        // A new map on every view creation, so markers tracked for an earlier view are dropped.
        markers = new LinkedHashMap();

        if (!initialized) {

            try {
                // The call is serialized on the class lock, and a failure is only logged, so the
                // map lookup below still runs.
                synchronized (l2.a_2.class) {
                    l2.a_2.a(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) I().A(R.id.map);
                if (mapFragment != null) {
                    // Register this fragment for the map, or queue it until the map delegate exists.
                    z_2.d("getMapAsync must be called on the main thread.");
                    e_2 lifecycle = mapFragment.M0;
                    d delegate = (d) lifecycle.a;
                    if (delegate != null) {
                        delegate.q(this);
                    }
                    else {
                        ((ArrayList) lifecycle.h).add(this);
                    }
                }
            }
        }

        return rootView;
    }

    /**
     * selectedId is stored before the early return, so it is kept even when the map is not ready
     * or initialized is true.
     */
    public final void updateMarkers (String locationId, ArrayList<LocationSummary> locations) {

        selectedId = locationId;

        if ((initialized) || (googleMap == null)) return;

        // With an empty list, no markers are added and the camera moves to a default position and
        // zoom instead.
        if (locations.size() > 0) {

            int selectedPos = 0;
            LatLng cameraPos = null;
            // The box starts empty: infinite latitudes make the first point set both limits, and
            // NaN longitudes mean no point yet.
            b_2 bounds = new b_2();
            bounds.a = Double.POSITIVE_INFINITY;
            bounds.b = Double.NEGATIVE_INFINITY;
            bounds.c = Double.NaN;
            bounds.d = Double.NaN;

            for (int i = 0; i < locations.size(); i++) {
                LocationSummary location = locations.get(i);
                LatLng coords = (LatLng) location.coordinates.value;

                // Adjust the bounds to include the marker, wrapping the longitude range across the antimeridian.
                //
                z_2.j(coords, "point must not be null");
                double lat = coords.latitude;
                bounds.a = Math.min(bounds.a, lat);
                bounds.b = Math.max(bounds.b, lat);
                double lng = coords.longitude;
                if (Double.isNaN(bounds.c)) {
                    bounds.c = lng;
                    bounds.d = lng;
                }
                else {
                    double west = bounds.c;
                    double east = bounds.d;
                    // True when lng is outside west..east; when west > east the span crosses the
                    // antimeridian, so being inside either side counts.
                    if (west <= east ? !(west <= lng) || !(lng <= east) : !(west <= lng) && !(lng <= east)) {
                        // Extend whichever side needs the shorter stretch. Example: west 170, east
                        // 175, lng -178 gives 348 against 7, so east becomes -178 and the span
                        // wraps.
                        if ((west - lng + 360.0) % 360.0 < (lng - east + 360.0) % 360.0) {
                            bounds.c = lng;
                        }
                        else {
                            bounds.d = lng;
                        }
                    }
                }

                n2.d options = new n2.d();
                options.V = 0.5F;
                options.W = 1.0F;
                options.Y = true;
                options.Z = false;
                options.a0 = 0.0F;
                options.b0 = 0.5F;
                options.c0 = 0.0F;
                options.d0 = 1.0F;
                options.f0 = 0;
                options.R = coords;

                // Only a marker whose identifier matches locationId gets the second icon; if none
                // match, selectedPos stays 0 and cameraPos stays null.
                if (!location.identifier.equals(locationId)) {
                    options.U = r6.a(2131231003);
                }
                else {
                    options.U = r6.a(2131231004);
                    selectedPos = i;
                    cameraPos = coords;
                }

                options.S = location.name;
                options.T = location.address;

                // Add the marker through the map delegate.
                c_2 marker;
                try {
                    c2.a_2 mapDelegate = (m2.e_2) googleMap.S_3;
                    Parcel data = mapDelegate.x();
                    f2.d.b(data, options);
                    Parcel reply = mapDelegate.c(data, 11);
                    f2.c_2 markerBinder = f2.b_2.z(reply.readStrongBinder());
                    reply.recycle();
                    // marker is null when the reply holds no binder; it is still wrapped and
                    // stored.
                    marker = markerBinder != null ? options.h0 == 1 ? new n2.a_2(markerBinder) : new c_2(markerBinder) : null;
                } catch (RemoteException e) {
                    // Rethrown unchecked, which stops the loop; markers added so far stay on the
                    // map and in markers.
                    throw new K0.c_2(e);
                }
                // Keyed by the loop index, so highlightMarker can look markers up by position.
                markers.put(i, new ConfigHolder(marker));
            }

            // Posted to the view's queue, so the camera update runs after this method returns.
            rootView.post(new ActionRunnable(this, cameraPos, bounds, selectedPos, 3));
        }
        else {

            if (googleMap != null) {

                // The default view comes from string resources; a value that is not numeric throws
                // NumberFormatException.
                double lat = Double.parseDouble(activity.getString(2131689807));
                double lng = Double.parseDouble(activity.getString(2131689808));
                float zoom = Float.parseFloat(activity.getString(2131689809));
                LatLng coords = new LatLng(lat, lng);

                googleMap.B(i6.a(coords, zoom));
            }
        }
    }

    /**
     * Assumes markers is keyed by consecutive indices from updateMarkers; an index outside that
     * range leaves every marker with the first icon.
     */
    public final void highlightMarker (int index) {

        for (int i = 0; i < markers.size(); i++) {

            ConfigHolder marker = (ConfigHolder) markers.get(i);
            if (marker == null) continue;

            if (i != index) {
                marker.pin.a(r6.a(2131231003));
            }
            else {
                marker.pin.a(r6.a(2131231004));
            }
        }
    }
}
