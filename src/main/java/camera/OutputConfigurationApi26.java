/*
 * Wraps an output configuration held through OutputConfigurationWrapper26. The stream use case id
 * and the physical camera id are kept on that holder, while surface sharing and added surfaces go
 * to the platform object. getOutputConfiguration is the single route to the platform object, and
 * subclasses override it, so enableSurfaceSharing2 and addSurface2 keep working unchanged on their
 * impl types.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.core.util.Preconditions;

public class OutputConfigurationApi26 extends Asset {
    public OutputConfigurationApi26(Object obj) {
        super(obj);
    }

    @Override
    public Object getOutputConfiguration() {
        // Throws IllegalStateException unless impl is an OutputConfigurationWrapper26.
        Preconditions.checkState(impl instanceof OutputConfigurationWrapper26);
        return ((OutputConfigurationWrapper26) impl).outputConfiguration;
    }

    @Override
    public void setStreamUseCaseId(long dynamicRangeProfile) {
        ((OutputConfigurationWrapper26)impl).streamUseCaseId = dynamicRangeProfile;
    }

    @Override
    public void setPhysicalCameraId2(String physicalCameraId) {
        ((OutputConfigurationWrapper26)impl).physicalCameraId = physicalCameraId;
    }

    @Override
    public String getPhysicalCameraId() {
        return ((OutputConfigurationWrapper26)impl).physicalCameraId;
    }

    @Override
    public final void enableSurfaceSharing2() {
        ((OutputConfiguration)this.getOutputConfiguration()).enableSurfaceSharing();
    }

    @Override
    public final boolean isSurfaceSharingEnabled2() {
        // Any call fails, so on this path sharing can be enabled but not queried.
        throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
    }

    @Override
    public final void addSurface2(Surface surface) {
        ((OutputConfiguration)this.getOutputConfiguration()).addSurface(surface);
    }
}
