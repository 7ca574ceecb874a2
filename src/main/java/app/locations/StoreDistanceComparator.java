/*
 * Orders location summaries for a store list: the chosen store comes first, then the rest by
 * distance from the host's reference location, or by name when there is none.
 */
package app.locations;

import com.google.android.gms.maps.model.LatLng;

import app.util.DistanceUtils;

import contacts.LocationSummary;

import java.util.Comparator;

public final class StoreDistanceComparator implements Comparator {
    public final StoreLocationsFragment host;
    public final String storeId;

    public StoreDistanceComparator(StoreLocationsFragment host, String storeId) {
        this.host = host;
        this.storeId = storeId;
    }

    @Override
    public final int compare(Object summary1, Object summary2) {
        LocationSummary castedSummary1 = (LocationSummary) summary1;
        LocationSummary castedSummary2 = (LocationSummary) summary2;
        StoreLocatorBaseFragment host = this.host;
        String storeId = this.storeId;
        String ident1 = castedSummary1.identifier;
        // The chosen store wins before anything else is checked, so if summary1 matches, -1 is
        // returned even when summary2 matches too.
        if (ident1.equals(storeId)) {
            return -1;
        }
        else {
            String ident2 = castedSummary2.identifier;
            if (ident2.equals(storeId)) {
                return 1;
            }
            else if (host.referenceLocation == null) {
                String resultName = castedSummary1.name;
                // Case is ignored, so "north" and "North" compare equal.
                return resultName.compareToIgnoreCase(castedSummary2.name);
            }
            else {
                LatLng coords1 = castedSummary1.coordinates;
                LatLng coords2 = castedSummary2.coordinates;
                double distanceBetween1 = DistanceUtils.distanceBetween(coords1, host.referenceLocation);
                double distanceBetween2 = DistanceUtils.distanceBetween(coords2, host.referenceLocation);

                // The exact distances are compared, so gaps under one unit still order the stores.
                return Double.compare(distanceBetween1, distanceBetween2);
            }
        }
    }
}
