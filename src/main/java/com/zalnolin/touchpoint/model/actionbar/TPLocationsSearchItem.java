/*
 * Location-finder action-bar item. When its config names a "location-data" asset, it resolves that
 * asset through CachedAsset and fills the library's location map from the asset's JSON array. It
 * reads the asset at once when it is already cached, and otherwise starts a load whose success
 * callback reads it. A click opens a locations router fragment for the library once location
 * permission is held, re-entering after a permission request without asking again.
 */
package com.zalnolin.touchpoint.model.actionbar;

import app.common.FileLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPAppData;

import app.util.StorageDirs;

import app.locations.LocationsRouterFragment;
import contacts.LocationInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class TPLocationsSearchItem extends ActionItem implements View.OnClickListener {

    public static final String kLocationData = "location-data";

    /**
     * Value of the "location-data" key in the config node; it also serves as the key for looking
     * up the asset's numeric id in docJson and in the CachedAsset cache.
     */
    private String locationAssetID;

    private CachedAsset locationData;

    public TPLocationsSearchItem() {
        super();
    }

    @Override
    public String itemType() {
        return "location-finder";
    }

    @Override
    public void fillSpecificKeys(JSONObject node, JSONObject docJson, TPAppData appData) {
        super.fillSpecificKeys(node, docJson, appData);
        try {
            if (node.has(kLocationData) && !node.isNull(kLocationData)) {
                // initLocationsModel writes into library, so the app data stands in as the library
                // when none was set yet.
                if (library == null) {
                    library = appData;
                }
                locationAssetID = node.getString(kLocationData);
                // optLong yields 0 when docJson has no entry for this asset id.
                long assetId = docJson.optLong(locationAssetID);
                locationData = CachedAsset.getOrCreate(kLocationData, kLocationData, locationAssetID, assetId, appData);
                // Passes 3 as the load timeout for an asset that is not yet cached. Errors in this
                // method are caught below and ignored.
                getLocationData(3);
            }
        } catch (Exception ex) {
            // ignore parse errors
        }
    }

    /**
     * Get location data used for search
     */
    private void getLocationData(int timeOutMinutes) {
        // see if cached
        if ( locationData == null )
            locationData = CachedAsset.find(kLocationData, locationAssetID );
        // Either the asset was set by fillSpecificKeys or it was found by key and asset id; if
        // neither happened, nothing is loaded.
        if ( locationData == null ){
            return;
        }

        // The asset's URI path is the local cache file; with no path there is nothing to read.
        String cache = locationData.uri.getPath();
        if ( cache == null ){
            return;
        }

        // A cached asset is read and parsed synchronously on the calling thread.
        if ( CachedAsset.isCached(locationData)) {
            // read the asset
            String jsonString = StorageDirs.readFile(new File(cache));
            initLocationsModel(jsonString);
        } else {
            // start to load
            locationData.load(timeOutMinutes,
                    () -> {
                        // The success callback checks the cache again and parses only if the file
                        // is now cached. Load errors are only logged at debug level.
                        if (CachedAsset.isCached(locationData)) {
                            String jsonString = StorageDirs.readFile(new File(cache));
                            initLocationsModel(jsonString);
                        }
                    },
                    e -> FileLogger.debug(kLocationData + " " + e.getMessage())
            );
        }

    }

    private void initLocationsModel(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // Each element becomes a LocationInfo keyed by its identifier, so a later element with
            // the same identifier replaces an earlier one. A bad element stops the loop, and
            // entries already added stay in the map.
            for (int i = 0; i < jsonArray.length(); i++) {
                LocationInfo loc = new LocationInfo(
                        jsonArray.getJSONObject(i));
                library.getLocations().put(loc.identifier, loc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // telemetry
        logTelemetry();
        Context context = view.getContext();
        if (context instanceof TPMainActivity) {
            showInitialStoreLocatorFragment((TPMainActivity) context, true);
        }
    }

    private void showInitialStoreLocatorFragment(final TPMainActivity mainActivity, boolean lookForPermission) {
        if (lookForPermission) {
            if (!mainActivity.hasPermissionGroup("location")) {
                mainActivity.requestPermissionGroup("location", () -> showInitialStoreLocatorFragment(mainActivity, false));
                return;
            }
        }
        LocationsRouterFragment locationsRouterFragment = new LocationsRouterFragment();
        Bundle bundle = new Bundle();
        // Only the library id is passed, with no "storeId", so the router opens without a
        // preselected store.
        bundle.putString("libraryIdentifier", library.id);
        locationsRouterFragment.setArguments(bundle);
        mainActivity.presentFragmentFromRoot(locationsRouterFragment, true);
    }

    public String getLocationAssetID() {
        return locationAssetID;
    }

    /**
     * The location-data load callback as a static job: parses the cached file at path.
     */
    public static void runLoadLocationsFromFile(TPLocationsSearchItem item, String path) {
        String jsonString = StorageDirs.readFile(new File(path));
        item.initLocationsModel(jsonString);
    }

    /**
     * The permission callback as a static job: opens the locator without asking again.
     */
    public static void runShowInitialStoreLocator(TPLocationsSearchItem item, TPMainActivity mainActivity) {
        item.showInitialStoreLocatorFragment(mainActivity, false);
    }
}
