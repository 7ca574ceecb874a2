/*
 * Environment block placed in the common request payload, holding a caller's identifier, the
 * device id and a feature list. The feature list is read once from the bundled features.json asset
 * into a static cache, and each later instance points at that same array.
 */
package com.zalnolin.touchpoint.net;

import app.common.FileLogger;

import android.net.Uri;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceEnvironment;

import app.util.DeviceUtils;
import app.util.StorageDirs;
import app.util.StreamUtils;

import org.json.JSONArray;

@Keep
public class TPEnvironment extends FMSWebserviceEnvironment {

    public final String identifier;
    public final String deviceid;

    /**
     * Not a copy: changing an element here changes the shared cache seen by every instance.
     */
    public String[] features;

    public TPEnvironment(String identifier) {
        this.identifier = identifier;
        this.deviceid = DeviceUtils.getDeviceId();

        if (cachedFeatures == null) cacheFeatures();
        features = cachedFeatures;
    }

    /**
     * Parses the asset as a JSON array of strings; any read or parse failure is logged and cached
     * as an empty array, so a broken asset is not read again on later constructions.
     */
    private static String[] cacheFeatures() {
        if (cachedFeatures == null) {
            try {
                String json = StreamUtils.readText(StorageDirs.open(Uri.parse("file:///android_asset/features.json")));

                JSONArray array = new JSONArray(json);
                int length = array.length();

                cachedFeatures = new String[length];
                for (int index = 0; index < length; index++) {
                    cachedFeatures[index] = array.getString(index);
                }
            } catch (Exception exception) {
                FileLogger.log("Failed to get features", 1, exception);
                cachedFeatures = new String[0];
            }
        }

        return cachedFeatures;
    }

    private static String[] cachedFeatures = null;

}
