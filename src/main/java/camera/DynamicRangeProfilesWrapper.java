/*
 * Adapts a platform DynamicRangeProfiles object to DynamicRangeSource by translating between its
 * long profile ids and Requirement values. toDynamicRanges converts ids to Requirement values for
 * both the supported set and the per-profile constraint sets. Going the other way,
 * DynamicRangeTable.findProfile maps a Requirement back to its profile id, which is needed before
 * constraints can be queried.
 */
package camera;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import core.Requirement;

public final class DynamicRangeProfilesWrapper
        implements DynamicRangeSource {
    public final DynamicRangeProfiles dynamicRangeProfiles;

    /**
     * The argument must be a DynamicRangeProfiles instance, or the cast throws ClassCastException.
     */
    public DynamicRangeProfilesWrapper(Object profiles) {
        dynamicRangeProfiles = (DynamicRangeProfiles) profiles;
    }

    public static Set toDynamicRanges(Set set) {
        // An empty input returns the shared immutable empty set without allocating a new one.
        if (set.isEmpty()) {
            return Collections.emptySet();
        } else {
            HashSet hashSet = new HashSet(set.size());
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                long l = (Long) iterator.next();
                Requirement dynamicRange =
                        (Requirement) DynamicRangeTable.entries.get(l);
                // An id with no entry in the table fails with NullPointerException instead of
                // being skipped. Several ids that map to the same Requirement collapse into one
                // element of the returned read-only set.
                Preconditions.checkNotNull(
                        dynamicRange,
                        "Dynamic range profile cannot be converted to a DynamicRange object: " + l);
                hashSet.add(dynamicRange);
            }

            return Collections.unmodifiableSet(hashSet);
        }
    }

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return dynamicRangeProfiles;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return toDynamicRanges(dynamicRangeProfiles.getSupportedProfiles());
    }

    @Override
    public final Set getConstraintDynamicRanges(Requirement dynamicRange) {
        Long profile = DynamicRangeTable.findProfile(dynamicRange, dynamicRangeProfiles);
        // A Requirement with no matching profile id fails with IllegalArgumentException before the
        // platform is queried.
        Preconditions.checkArgument(
                profile != null,
                "DynamicRange is not supported: " + dynamicRange);
        return toDynamicRanges(dynamicRangeProfiles.getProfileCaptureRequestConstraints(profile));
    }
}
