/*
 * Snapshots the identifier, name, coordinates and first address detail of a LocationInfo for list
 * display, and keeps a reference to the source location. distance is left null for callers to fill
 * in.
 */
package contacts;

import com.google.android.gms.maps.model.LatLng;

import com.zalnolin.touchpoint.fragments.ItemComparator;

import java.util.ArrayList;

/**
 * Provides condensed information about a location
 * that can be used in a list
 */
public final class LocationSummary {
    public final LatLng coordinates;
    public Double distance;
    public final String identifier;
    public final String address;
    public final LocationInfo location;
    public final String name;

    /**
     * Creates a location summary from a location
     */
    public LocationSummary(LocationInfo location) {
        this.identifier = location.identifier;
        this.name = location.name;
        String addr = "";
        // The first detail labelled address wins, which for a parsed location is its own address,
        // ahead of any copied department address. If there is none, address is the empty string.
        for (ContactDetail detail : location.details) {
            if (detail.label.equals("address")) {
                addr = detail.value;
                break;
            }
        }
        this.address = addr;
        this.coordinates = location.coordinates;
        this.location = location;
    }

    public static final ArrayList summaries = new ArrayList<>();
    public static final ItemComparator comparator =
            new ItemComparator(8);
}
