package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Size;

import com.tornetec.tp.dakotashy.R;

/**
 * The analysis/preview resolution chosen in the settings for a lens facing, or null when none is
 * set (the camera then picks its own).
 */
public final class ResolutionPreferences {
    private ResolutionPreferences() {
    }

    public static Size getTargetResolution(Context context, int lensFacing) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(context.getString(lensFacing == 1
                ? R.string.pref_key_camerax_rear_camera_target_resolution
                : R.string.pref_key_camerax_front_camera_target_resolution), null);
        if (value == null) {
            return null;
        }
        try {
            return Size.parseSize(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
