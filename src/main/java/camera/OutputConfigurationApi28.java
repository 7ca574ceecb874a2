/*
 * Extends the API 26 wrapper for impl values of type OutputConfigurationWrapper28. The physical
 * camera id is sent straight to the platform OutputConfiguration instead of the holder field, and
 * getPhysicalCameraId returns null because this class stores nothing locally.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import androidx.core.util.Preconditions;

public class OutputConfigurationApi28 extends OutputConfigurationApi26
{
    public OutputConfigurationApi28(Object obj) {
        super(obj);
    }

    @Override
    public Object getOutputConfiguration() {
        // Throws IllegalStateException unless impl is an OutputConfigurationWrapper28.
        Preconditions.checkState(this.impl instanceof OutputConfigurationWrapper28);
        return ((OutputConfigurationWrapper28) this.impl).outputConfiguration;
    }

    @Override
    public void setStreamUseCaseId(long dynamicRangeProfile) {
        ((OutputConfigurationWrapper28)impl).streamUseCaseId = dynamicRangeProfile;
    }

    @Override
    public final String getPhysicalCameraId() {
        return null;
    }

    @Override
    public final void setPhysicalCameraId2(String physicalCameraId)
    {
        ((OutputConfiguration)this.getOutputConfiguration()).setPhysicalCameraId(physicalCameraId);
    }
}
