package com.zalnolin.touchpoint.fragments.locations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.locations.StoreLocatorBaseFragment;
import app.maps.MapCallbackStub;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import contacts.LocationInfo;
import contacts.LocationSummary;

import mapstandin.StandInMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.locator.SelectionListener;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPLocationsMapFragmentTest {

    /** The screen that owns the map: records the store positions the map selects. */
    public static class Picks extends StoreLocatorBaseFragment implements SelectionListener {
        /**
         * Positions arrive in call order, and the final assertion compares this list's toString,
         * so order and count both matter.
         */
        final List<Integer> selected = new ArrayList<>();

        @Override
        public void onItemSelected(int position) {
            selected.add(position);
        }
    }

    /**
     * Builds the summary from location JSON with identifier, name and a coordinates object. The
     * doubles are joined in by string concatenation, so -103.23 appears in the JSON as -103.23.
     */
    private static LocationSummary store(String id, String name, double lat, double lng) throws Exception {
        return new LocationSummary(new LocationInfo(new JSONObject("{\"identifier\":\"" + id + "\",\"name\":\"" + name
                + "\",\"coordinates\":{\"lat\":" + lat + ",\"lng\":" + lng + "}}")));
    }

    @Test
    public void mapShowsAMarkerPerStoreAndATapSelectsItsStore() throws Exception {
        // summaries is static and outlives a test, so it is cleared first so that stores from
        // earlier tests cannot add markers.
        LocationSummary.summaries.clear();
        LocationSummary.summaries.add(store("rapid-city", "Rapid City", 44.08, -103.23));
        LocationSummary.summaries.add(store("sioux-falls", "Sioux Falls", 43.55, -96.73));
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        TPLocationsMapFragment fragment = new TPLocationsMapFragment();
        Picks picks = new Picks();
        // The listener is set before the fragment is added, so it is already in place when the
        // fragment is attached and the map is ready.
        fragment.storeLocator = picks;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        StandInMap map = new StandInMap();
        new MapCallbackStub(fragment).onMapReady(map.map);
        // Runs work posted to the main looper during onMapReady before the markers and camera are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, map.markers.size());
        assertEquals("Rapid City", map.markers.get(0).title);
        assertEquals("Sioux Falls", map.markers.get(1).title);
        // No store is preselected, so the camera fits both stores.
        assertEquals(44.08, map.camera.bounds.northeast.latitude, 1e-9);
        assertEquals(-103.23, map.camera.bounds.southwest.longitude, 1e-9);

        // A tap on marker 1 reports position 1. A tap on the map at marker 0's position, not on
        // the marker itself, reports -1, which gives "[1, -1]".
        map.tapMarker(1);
        map.tapMap(map.markers.get(0).position);
        assertEquals("[1, -1]", picks.selected.toString());
    }
}
