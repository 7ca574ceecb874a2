package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void savedItemMarkersAreListedByPrefixAndRemovedOneByOne() {
        AppLog.createFile("lib", "saved_doc1");
        AppLog.createFile("lib", "saved_doc2");
        AppLog.createFile("lib", "downloadedAudio_a1");
        AppLog.putString("lib", "DEFAULT_LOCATION_ID", "store7");

        assertEquals(new TreeSet<>(Arrays.asList("saved_doc1", "saved_doc2")), AppLog.listMatching("lib", "saved_.*"));
        AppLog.deleteFile("lib", "saved_doc1");
        assertEquals(new TreeSet<>(Arrays.asList("saved_doc2")), AppLog.listMatching("lib", "saved_.*"));

        assertEquals("store7", AppLog.getPreference("lib", "DEFAULT_LOCATION_ID"));
        AppLog.remove("lib", "DEFAULT_LOCATION_ID");
        // An unset text value reads as "", which the location prompt tests with isEmpty().
        assertEquals("", AppLog.getString("lib", "DEFAULT_LOCATION_ID"));
    }

    @Test
    public void firstRunMarkerAndLongsKeepTheirNames() {
        assertTrue(!AppLog.read("session1").contains("notFirstRun"));
        AppLog.write("session1", "notFirstRun");
        assertTrue(AppLog.read("session1").contains("notFirstRun"));

        assertEquals(0L, AppLog.getLong("fmsfeedback-last-track-ms-0"));
        AppLog.putLong("fms_preferences", "fmsfeedback-last-track-ms-0", 1234L);
        assertEquals(1234L, AppLog.getLong("fmsfeedback-last-track-ms-0"));
    }
}
