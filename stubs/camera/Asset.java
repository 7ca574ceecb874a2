// Stand-in for CameraX camera2's base OutputConfigurationCompat implementation (shrunk as Asset;
// CameraX is not served). Below API 26 it keeps the settings on a ControllerStyle holder; the
// OutputConfigurationApi26/28/33 classes override it for their own holders.
package camera;

import android.view.Surface;

public class Asset {
    public final Object impl;

    public Asset(Object impl) {
        this.impl = impl;
    }

    public Object getOutputConfiguration() {
        return ((ControllerStyle) impl).outputConfiguration;
    }

    public void setStreamUseCaseId(long dynamicRangeProfile) {
        ((ControllerStyle) impl).streamUseCaseId = dynamicRangeProfile;
    }

    public void setPhysicalCameraId2(String physicalCameraId) {
        ((ControllerStyle) impl).physicalCameraId = physicalCameraId;
    }

    public String getPhysicalCameraId() {
        return ((ControllerStyle) impl).physicalCameraId;
    }

    public void enableSurfaceSharing2() {
        ((ControllerStyle) impl).surfaceSharing = true;
    }

    public boolean isSurfaceSharingEnabled2() {
        return ((ControllerStyle) impl).surfaceSharing;
    }

    public void addSurface2(Surface surface) {
        throw new IllegalStateException("Adding a surface needs API 26");
    }

    /** Mirror mode needs API 33; below it the request is dropped. */
    public void setMirrorMode2(int mirrorMode) {
    }

    /** Stream use cases need API 33; below it the request is dropped. */
    public void setStreamUseCase2(long streamUseCase) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Asset && impl.equals(((Asset) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
