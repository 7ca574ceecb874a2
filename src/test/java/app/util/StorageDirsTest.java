package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageDirsTest {

    @Test
    public void termsStoredByTheGateAreFoundWhereTheScreensLook() {
        File version = new File(StorageDirs.getTermsFile(), "terms-of-service-2.html");
        assertTrue(StorageDirs.putFile("<p>v2</p>", version));
        assertTrue(StorageDirs.copyTo(version, new File(StorageDirs.getTermsFile(), "terms-of-service.latest.html")));

        // The terms screen reads it under the base dir; the library menu checks it under the directory.
        assertEquals("<p>v2</p>", StorageDirs.readFile(new File(StorageDirs.getBaseDir(), "terms-of-service.latest.html")));
        assertTrue(new File(StorageDirs.getDirectory(), "terms-of-service.latest.html").exists());
        // A downloaded PDF stored under the directory is opened from the cache dir.
        assertEquals(StorageDirs.getDirectory(), StorageDirs.cacheDir());
        assertEquals("", StorageDirs.readFile(new File(StorageDirs.getStorageDir(), "missing.json")));
    }

    @Test
    public void bundledAssetsOpenThroughTheirAssetAddress() throws Exception {
        try (InputStream features = StorageDirs.open(Uri.parse("file:///android_asset/features.json"))) {
            new JSONArray(StreamUtils.readText(features));
        }
        try (InputStream style = StorageDirs.openInputStream(Uri.parse("file:///android_asset/defaultButtonStyle.json"))) {
            JSONObject root = new JSONObject(StreamUtils.readString(style));
            assertTrue(root.has("title") && root.has("subtitle") && root.has("background") && root.has("border"));
        }
        try (InputStream fields = StorageDirs.openAsset(Uri.parse("file:///android_asset/account_fields.json"))) {
            new JSONArray(StreamUtils.readString(fields));
        }
    }
}
