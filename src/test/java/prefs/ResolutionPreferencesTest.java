/*
 * Writes the rear and front camera target-resolution strings into the default shared preferences
 * and checks how ResolutionPreferences.getTargetResolution parses each lens. Lens 1 reads
 * "1280x720" as a 1280 by 720 Size. Lens 0 reads "wide", which does not parse and gives null.
 * After all values are cleared, a missing value also gives null.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Size;

import com.tornetec.tp.dakotashy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResolutionPreferencesTest {

    @Test
    public void eachLensReadsItsOwnSettingAndBadOrMissingValuesGiveNull() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the reads below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_camerax_rear_camera_target_resolution), "1280x720")
                .putString(context.getString(R.string.pref_key_camerax_front_camera_target_resolution), "wide")
                .commit();

        assertEquals(new Size(1280, 720), ResolutionPreferences.getTargetResolution(context, 1));
        assertNull(ResolutionPreferences.getTargetResolution(context, 0));

        // Removes every key, so lens 1 now finds no value at all.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertNull(ResolutionPreferences.getTargetResolution(context, 1));
    }
}
