package app.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances between map points.
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    /**
     * The distance in metres between two points along the earth's surface.
     */
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
