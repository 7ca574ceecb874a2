/*
 * Parses one location from JSON and registers it in the static locations map, where findLocation
 * looks it up by identifier. An identifier is required. The optional name, coordinates, address,
 * services and departments are then read in that order inside one try block, so a failure skips
 * the remaining steps. The first department's contact details and hours are merged into the
 * location's own.
 */
package contacts;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.FileLogger;

/**
 * Provides information about a location parsed from JSON
 */
public final class LocationInfo {
    /**
     * Keyed by identifier, so a later location with the same identifier replaces the earlier one.
     */
    public static final HashMap locations = new HashMap<>();
    public String identifier;
    public String name;
    public LatLng coordinates;

    public final ArrayList<ContactDetail> details = new ArrayList<>();
    public final ArrayList hours = new ArrayList<>();
    public final ArrayList serviceList = new ArrayList<>();
    public final ArrayList departments = new ArrayList<>();

    /**
     * Initialize the location info object
     */
    public LocationInfo(JSONObject jsonObj) {
        try {
            if (jsonObj.has("identifier")
                    && !jsonObj.isNull("identifier")) {
                // Without an identifier the constructor returns before registration, so the object
                // exists but findLocation cannot reach it.
                this.identifier = jsonObj.getString("identifier");
                if (jsonObj.has("name") && !jsonObj.isNull("name")) {
                    this.name = jsonObj.getString("name");
                }
                if (jsonObj.has("coordinates")
                        && !jsonObj.isNull("coordinates")) {
                    // Both lat and lng are required inside coordinates. A missing one throws,
                    // which leaves coordinates null and skips the address, services and
                    // departments.
                    double lat = jsonObj.getJSONObject("coordinates")
                            .getDouble("lat");
                    double lng = jsonObj.getJSONObject("coordinates")
                            .getDouble("lng");
                    this.coordinates = new LatLng(lat, lng);
                }
                if (jsonObj.has("address") && !jsonObj.isNull("address")) {
                    JSONObject a = jsonObj.getJSONObject("address");
                    // The address is joined with a comma and a space, unlike Department, which
                    // omits the space. It is added before any department details, so it comes
                    // first in details.
                    String address = a.getString("street1") + ", "
                            + a.getString("city");
                    this.details.add(new ContactDetail(
                            "address", address, "address"));
                    if (a.has("territoryCode")
                            && !a.isNull("territoryCode")) {
                        a.getString("territoryCode");
                    }
                    if (a.has("city") && !a.isNull("city")) {
                        a.getString("city");
                    }
                }
                if (jsonObj.has("services") && !jsonObj.isNull("services")) {
                    JSONArray services = jsonObj.getJSONArray("services");
                    for (int i = 0; i < services.length(); i++) {
                        services.getString(i);
                        // Any registered source aborts the parsing
                        Iterator it = ContactSource.sources.iterator();
                        if (it.hasNext()) {
                            if (it.next() == null) {
                                throw new NullPointerException();
                            }
                            throw new ClassCastException();
                        }
                    }
                }
                if (jsonObj.has("departments")
                        && !jsonObj.isNull("departments")) {
                    JSONArray departments =
                            jsonObj.getJSONArray("departments");
                    for (int i = 0; i < departments.length(); i++) {
                        JSONObject department =
                                departments.getJSONObject(i);
                        // Department catches its own parse errors, so a bad department is still
                        // added, possibly with empty details or hours.
                        Department d = new Department(department);
                        this.departments.add(d);

                        // The first department's details and hours are copied to the location
                        if (i == 0) {
                            this.details.addAll(d.details);
                            this.hours.addAll(d.hours);
                        }
                    }
                }
            } else {
                return;
            }
        } catch (Exception ex) {
            // Only the message is logged, and the object is still put into locations below with
            // whatever fields were set.
            FileLogger.debug("JSON: " + ex.getMessage());
        }
        locations.put(this.identifier, this);
    }

    /**
     * Finds information on a particular location
     */
    public static LocationInfo findLocation(String identifier) {
        // Returns null for an unknown identifier.
        return (LocationInfo)locations.get(identifier);
    }

    /**
     * Gets the email details for this location
     */
    public final ArrayList<ContactDetail> getEmailDetails() {
        // Matches only entries whose label is exactly email. The location's own parsing adds none,
        // so any results come from the first department.
        ArrayList<ContactDetail> list = new ArrayList<>();
        for (ContactDetail detail : this.details) {
            if (detail.label.equals("email")) {
                list.add(detail);
            }
        }
        return list;
    }
}
