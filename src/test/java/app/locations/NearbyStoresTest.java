/*
 * Checks that a TaskRunnable of kind 16 sorts the shared LocationSummary list by distance from the
 * point in its search request. Stores without coordinates go last.
 */
package app.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.activity.TaskRunnable;
import app.ui2.SearchRequest;

import com.google.android.gms.maps.model.LatLng;

import contacts.LocationInfo;
import contacts.LocationSummary;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyStoresTest {

    /**
     * Builds each summary from JSON the way location data arrives; leaving out coordinates gives a
     * store with no position.
     */
    private static LocationSummary store(String id, String coordinates) throws Exception {
        return new LocationSummary(new LocationInfo(new JSONObject("{\"identifier\":\"" + id + "\",\"name\":\"" + id + "\""
                + (coordinates == null ? "" : ",\"coordinates\":" + coordinates) + "}")));
    }

    @Test
    public void nearbySearchSortsStoresByDistanceFromThePoint() throws Exception {
        // The list is static and outlives other tests, so it is emptied first.
        LocationSummary.summaries.clear();
        LocationSummary.summaries.add(store("rapid-city", "{\"lat\":44.08,\"lng\":-103.23}"));
        LocationSummary.summaries.add(store("no-coordinates", null));
        LocationSummary.summaries.add(store("bismarck", "{\"lat\":46.81,\"lng\":-100.78}"));
        LocationSummary.summaries.add(store("sioux-falls", "{\"lat\":43.55,\"lng\":-96.73}"));

        new TaskRunnable(16, new StoreLocationsFragment(), new SearchRequest(19, new LatLng(43.6, -96.7))).run();

        String[] order = new String[4];
        for (int i = 0; i < 4; i++) {
            order[i] = ((LocationSummary) LocationSummary.summaries.get(i)).identifier;
        }
        assertEquals("sioux-falls bismarck rapid-city no-coordinates", String.join(" ", order));
        // Distance is in metres: from 43.6, -96.7 to 43.55, -96.73 is about 5.6 km north–south and
        // 2.4 km east–west, roughly 6.1 km in all.
        double nearest = ((LocationSummary) LocationSummary.summaries.get(0)).distance;
        assertTrue("metres: " + nearest, nearest > 5000 && nearest < 7000);
    }
}
