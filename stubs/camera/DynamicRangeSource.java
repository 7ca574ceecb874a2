// Stand-in for the interface of CameraX camera2's dynamic-range profile sources (CameraX is not
// served).
package camera;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

import core.Requirement;

public interface DynamicRangeSource {
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getSupportedDynamicRanges();

    Set getConstraintDynamicRanges(Requirement dynamicRange);
}
