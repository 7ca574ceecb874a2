/*
 * Provides a fixed dynamic range source with no platform profiles object behind it. It returns
 * null for the platform profiles, reports only Requirement.STANDARD as supported, and accepts only
 * STANDARD when asked for constraints.
 */
package camera;

import android.hardware.camera2.params.DynamicRangeProfiles;

import app.ui2.ProfileHolder;
import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.Set;

import core.Requirement;

public final class DefaultDynamicRangeProfiles
        implements DynamicRangeSource {
    public static final ProfileHolder DEFAULT_PROFILES =
            new ProfileHolder(18, new DefaultDynamicRangeProfiles());

    public static final Set SUPPORTED_RANGES = Collections.singleton(Requirement.STANDARD);

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return null;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return SUPPORTED_RANGES;
    }

    @Override
    public final Set getConstraintDynamicRanges(Requirement dynamicRange) {
        boolean standard = Requirement.STANDARD.equals(dynamicRange);
        // Any other value, including null, fails with IllegalArgumentException, and STANDARD is
        // constrained only to itself.
        Preconditions.checkArgument(
                standard,
                "DynamicRange is not supported: " + dynamicRange);
        return SUPPORTED_RANGES;
    }
}
