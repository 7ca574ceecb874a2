// Stand-in for CameraX camera2's table between platform dynamic-range profiles and its own
// dynamic ranges (CameraX is not served). Only the STANDARD range is known.
package camera;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.HashMap;
import java.util.Map;

import core.Requirement;

public final class DynamicRangeTable {
    /** Platform profile constant to dynamic range. */
    public static final Map<Long, Requirement> entries = new HashMap<>();

    static {
        entries.put(DynamicRangeProfiles.STANDARD, Requirement.STANDARD);
    }

    private DynamicRangeTable() {
    }

    /** The supported profile that stands for the range, or null. */
    public static Long findProfile(Requirement dynamicRange, DynamicRangeProfiles profiles) {
        for (Long profile : profiles.getSupportedProfiles()) {
            if (dynamicRange.equals(entries.get(profile))) {
                return profile;
            }
        }
        return null;
    }
}
